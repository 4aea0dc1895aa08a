/*
 * Runs a Diffie-Hellman key agreement and uses the shared secret as a Triple-DES key to encrypt
 * and decrypt byte arrays. setup must run first: it builds the local key pair from a parameter
 * spec and initializes the agreement with the private key. The local public key is then exported,
 * raw or as Base64, for the peer. The peer's public key comes in through either setRemotePublicKey
 * overload. Each encrypt or decrypt call derives the secret again from the stored agreement and
 * remote key, and caught failures come back as null or false rather than as exceptions.
 */
package com.example.security;

import android.util.Base64;
import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.DHParameterSpec;

public class Agreement {
    private KeyPair m_keyPair;
    private String m_keyAgreementAlgorithm = "DH";
    private KeyAgreement m_keyAgree;
    private String m_secretAlgorithm = "DESede";
    private PublicKey m_remotePublicKey;
    /**
     * Set only after both the key pair and the agreement are ready, so a failed setup leaves it
     * false and a later call tries again.
     */
    private boolean m_hasSetup = false;

    public synchronized boolean setup() {
        // Repeat calls return true without making a new key pair, so a public key already sent to
        // the peer stays valid; synchronized keeps two threads from both generating one.
        if (m_hasSetup) return true;

        try {
            DHParameterSpec skipDHParamSpec = ParameterSpecGenerator.generateSkipParameterSpec();
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance(m_keyAgreementAlgorithm);
            // Both sides must use the same DH parameters, or the secrets they derive will differ.
            keyGen.initialize(skipDHParamSpec);
            m_keyPair = keyGen.generateKeyPair();
            // Set up agreement object
            m_keyAgree = KeyAgreement.getInstance(m_keyAgreementAlgorithm);
            m_keyAgree.init(m_keyPair.getPrivate());
            m_hasSetup = true;
        }
        catch (InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException ikae) {
            // m_hasSetup stays false here, so getPublicKey and the other key getters would still
            // find m_keyPair null.
            return false;
        }

        return true;
    }

    public PublicKey getPublicKey() {
        // Needs a successful setup first; before it m_keyPair is null and this throws
        // NullPointerException.
        return m_keyPair.getPublic();
    }

    public byte[] getEncodedPublicKey() {
        Log.d("AgreementPublic", "" + m_keyPair.getPublic().getEncoded());
        return m_keyPair.getPublic().getEncoded();
    }

    public String getPublicKeyAsBase64() {
        Log.d("Agreement unencoded public", "" + m_keyPair.getPublic().getEncoded());
        // NO_WRAP keeps the Base64 text on one line, which matches the NO_WRAP decode in
        // setRemotePublicKey(String).
        return Base64.encodeToString(getEncodedPublicKey(),
                Base64.NO_WRAP);
    }

    public void setRemotePublicKey(PublicKey publicKey) {
        m_remotePublicKey = publicKey;
    }

    public void setRemotePublicKey(String encodedKeyBase64) {
        try {
            byte[] encodedKey = Base64.decode(encodedKeyBase64, Base64.NO_WRAP);
            if (encodedKey == null) {
                return;
            }
            KeyFactory keyFactory = KeyFactory.getInstance(m_keyAgreementAlgorithm);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(encodedKey);
            // Parses the peer's X.509-encoded DH key; on the caught exceptions the previously
            // stored remote key is kept.
            m_remotePublicKey = keyFactory.generatePublic(x509KeySpec);
            Log.d("Agreement", encodedKeyBase64);
            Log.d("Agreement", "" + encodedKeyBase64.length());
            Log.d("Agreement", "" + m_remotePublicKey.toString().length());

        } catch (InvalidKeySpecException | NoSuchAlgorithmException ikse) {
        }
    }

    public PublicKey getRemotePublicKey() {
        return m_remotePublicKey;
    }

    private SecretKey generateSecretKey() {
        try {
            if (m_remotePublicKey == null) {
                return null;
            }
            // lastPhase is true because a two-party Diffie-Hellman exchange needs only this single
            // phase.
            m_keyAgree.doPhase(m_remotePublicKey, true);
            // generateSecret resets the agreement to its state just after init, so each later
            // encrypt or decrypt can run doPhase again with the same private key.
            SecretKey secretKey = m_keyAgree.generateSecret(m_secretAlgorithm);
            Log.d("AgreementSecretKey", "" + secretKey.toString().length());
            return secretKey;
        } catch (IllegalStateException | InvalidKeyException | NoSuchAlgorithmException ikse) {
        }
        // Reached when an agreement call throws one of the caught exceptions; callers treat null
        // as no key.
        return null;
    }

    public byte[] encrypt(byte[] decryptedBytes) {
        try {
            // The key is derived on every call, so a remote key changed in between takes effect on
            // the next call.
            Key secretKey = generateSecretKey();
            if (secretKey == null) {
                return null;
            }
            // Given only the algorithm name, getInstance uses the provider's default mode and
            // padding, whereas decrypt names ECB and PKCS5Padding explicitly.
            Cipher cipher = Cipher.getInstance(m_secretAlgorithm);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(decryptedBytes);
        } catch (BadPaddingException | IllegalBlockSizeException | InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException ex) {
        }
        return null;
    }

    public byte[] decrypt(byte[] encryptedBytes) {
        try {
            Key secretKey = generateSecretKey();
            if (secretKey == null) {
                return null;
            }
            Log.d("Decrypting", "" + encryptedBytes.length);
            Log.d("Decrypting", Arrays.toString(encryptedBytes));
            Cipher cipher = Cipher.getInstance(m_secretAlgorithm + "/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // DESede works in 8-byte blocks, so the input length must be a multiple of 8: a
            // 24-byte ciphertext gives at most 23 plain bytes once padding is removed, and a
            // 20-byte one throws IllegalBlockSizeException, which is caught and turned into null.
            return cipher.doFinal(encryptedBytes);
        } catch (BadPaddingException | IllegalBlockSizeException | InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException ex) {
        }
        return null;
    }
}
