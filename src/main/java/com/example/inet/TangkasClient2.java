/*
 * Runs a non-blocking socket client thread for the game server. connect() opens a channel
 * registered for reads, and start() runs a selector loop that collects incoming text in
 * MessageQueue and dispatches each message by the type code GameParser reads. Outgoing requests
 * are serialized by RequestWriter or ChatStream, and most are encrypted through Agreement and
 * wrapped in a CipherMessage XML that carries the user name. Login takes two steps: a plain
 * handshake exchanges public keys, then the stored login request is sent encrypted. Replies are
 * handled on this thread and passed to Android Handlers stored by the matching send call, to
 * handlers from ResponseHandlerProvider, to activity launches, or to dialogs posted on the main
 * looper.
 */
package com.example.inet;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.example.game.MessageBundle;
import com.example.game.MessageKey;
import com.example.security.Agreement;
import com.example.tangkas88.ActivityManager;
import com.example.tangkas88.DialogCaller;
import com.example.utils.StringTools;
import com.example.xml.AddDepositInfo;
import com.example.xml.AddDepositResponse;
import com.example.xml.Base64ZipEngine;
import com.example.xml.Base64ZipMessage;
import com.example.xml.BeliCoinRequest;
import com.example.xml.BeliCoinResponse;
import com.example.xml.BrowseGroupMesinRequest;
import com.example.xml.BuangKartuRequest;
import com.example.xml.BukaKartuRequest;
import com.example.xml.BukaKartuResponse;
import com.example.xml.CancelDepositResponse;
import com.example.xml.ChangeColokanRequest;
import com.example.xml.ChangeColokanResponse;
import com.example.xml.ChangePasswordRequest;
import com.example.xml.ChangePasswordResponse;
import com.example.xml.ChatMessage;
import com.example.xml.ChatStream;
import com.example.xml.CipherMessage;
import com.example.xml.CipherMessageXML;
import com.example.xml.DepositUseFriendAccountRequest;
import com.example.xml.DepositUseFriendAccountResponse;
import com.example.xml.DoubleBetRequest;
import com.example.xml.GameParser;
import com.example.xml.HandshakeRequest;
import com.example.xml.HandshakeResponse;
import com.example.xml.IKasirResponseData;
import com.example.xml.JadiKartuBesarInfo;
import com.example.xml.JualCoinRequest;
import com.example.xml.JualCoinResponse;
import com.example.xml.LanjutGameResponse;
import com.example.xml.LoginRequest;
import com.example.xml.LoginResponse;
import com.example.xml.LogoutRequest;
import com.example.xml.PilihMesinRequest;
import com.example.xml.PilihMesinResponse;
import com.example.xml.RegisterFriendRequest;
import com.example.xml.RequestWriter;
import com.example.xml.ResponseReader;
import com.example.xml.ResultGameResponse;
import com.example.xml.TextJalanMessage;
import com.example.xml.TransferBCARequest;
import com.example.xml.TransferBCAResponse;
import com.example.xml.TransferDepositRequest;
import com.example.xml.TransferDepositResponse;
import com.example.xml.WithdrawDepositResponse;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * One instance owns one channel, one selector and one Agreement, so the key exchange done during
 * login serves every later encrypted request on that connection.
 */
public class TangkasClient2
    extends Thread
    implements 
        ILoginRequestHandler,
        IRequestHandler,
        IPilihMesinRequestHandler,
        IBrowseGroupMesinRequestHandler,
        IChangePasswordRequestHandler,
        ITransferBCARequestHandler,
        ITransferDepositAntarPemainRequestHandler,
        IRegisterTemanRequestHandler,
        IDepositUseFriendAccountRequestHandler,
        IChatRequestHandler,
        ILogoutRequestHandler{

	private String             m_hostName ;
	private int                m_port ;
	/**
	 * Volatile because run() reads it on the client thread while disconnect() and the I/O error
	 * paths clear it, possibly from other threads; clearing it ends the selector loop after the
	 * current pass.
	 */
	private volatile boolean   m_running ;	
	/**
	 * Read buffer of 8192 bytes reused for every read in handleReadableConnection; only the
	 * selector thread touches it, and longer input simply arrives over several reads that all go
	 * into m_mq.
	 */
	private ByteBuffer         m_buffer ;
	private Selector           m_selector ;
	private SocketChannel      m_channel ;
	private ILoginListener     m_loginListener ;
	private ILogoutListener    m_logoutListener;
	private IResponseHandler   m_responseHandler ;
	
	private IBrowseGroupMesinResponseHandler m_browseGroupMesinResponseHandler ;
	private IPilihMesinResponseHandler       m_pilihMesinResponseHandler ;
	/**
	 * Credentials kept from the login request; m_userName labels every CipherMessage, both are
	 * passed to response handlers and activity launches, and m_password is replaced when a
	 * change-password reply has status 201.
	 */
	private String m_userName ;
	private String m_password ;
	/**
	 * Held until the handshake reply arrives, because the login itself is only written after the
	 * remote public key is known.
	 */
	private LoginRequest m_loginRequest ;
	/**
	 * Collects text from each read; when addMessage returns true, getAllMessage hands out the
	 * collected messages for dispatch.
	 */
	private MessageQueue m_mq ;
	
	private GameParser     m_gameParser ;
	private RequestWriter  m_requestWriter ;
	private ResponseReader m_responseReader ;
	private ChatStream     m_chatStream ;
	private StringTools    m_stringTools ;
	/**
	 * setup() runs in sendLogin, the remote key is set from the handshake reply, and encrypt and
	 * decrypt are always called while holding this object's lock because sends run on caller
	 * threads while decryption runs on the selector thread.
	 */
	private Agreement      m_agreement ;
	
	private CipherMessageXML m_cipherXML ;
	private Base64ZipEngine  m_b64ZipEngine ;
	
	private Context appContext = null;
	
	/**
	 * Static, so the last login reply is shared by all instances and stays readable through
	 * getLoginResponse after handling.
	 */
	public static LoginResponse loginResponse;
	/**
	 * Shared reply target for login, coin, colokan, browse and pilih-mesin requests; each of those
	 * sends overwrites it, so a reply goes to whichever Handler was stored most recently.
	 */
	private Handler handler;
	/**
	 * Created when the class is loaded, so it binds to the Looper of the loading thread;
	 * setHandler replaces it for every instance.
	 */
	private static Handler infoTextHandler = new Handler();
	private Handler kartuHandler;
	private Handler buangKartuHandler;
	private Handler changePasswordHandler;
	private Handler transferBcaHandler;
	private Handler transferAntarTemanHandler;
	/**
	 * Static like infoTextHandler; sendDepositUseFriendAccount replaces it for all instances.
	 */
	private static Handler depositResponseHandler = new Handler();
	private Handler chatHandler;
	/**
	 * Read when deposit dialogs are shown; it must be set through setCurrentContext to a context
	 * that can host a dialog before such replies arrive.
	 */
	public static Context currentContext = null;

	
	/**
	 * Defaults to localhost on port 2823; no socket is opened here, connect() does that.
	 */
	public TangkasClient2(){
		this ("localhost", 2823);
	}

	/**
	 * Only builds helpers, the buffer and the queue; no network work happens until connect(), and
	 * the loop does not run until start().
	 */
	public TangkasClient2( String hostName, int port ){		
		m_hostName = hostName;
		m_port     = port;
		m_running  = false;
		
		m_mq            = new MessageQueue();
		m_buffer        = ByteBuffer.allocate( 8192 );		
		m_gameParser    = new GameParser();
		m_requestWriter = new RequestWriter();
		m_responseReader= new ResponseReader();		
		m_chatStream    = new ChatStream();		
		m_stringTools   = new StringTools();		
		m_agreement     = new Agreement();
		
		m_cipherXML     = new CipherMessageXML();
		m_b64ZipEngine  = new Base64ZipEngine();
		
	}
	
	/**
	 * Takes effect on the next connect(); an already open channel keeps its address.
	 */
	public void setHostName(String hostName) {
		
		m_hostName = hostName;
		
	}
	
	/**
	 * Like setHostName, used only by the next connect().
	 */
	public void setPort(int port){
		
		m_port = port;
		
	}
	
	public boolean isRunning(){ return m_running; }
	
	public void setLoginListener( ILoginListener loginListener ){		
		m_loginListener = loginListener;		
	}
	
	public void setLogoutListener (ILogoutListener logoutListener) {
		m_logoutListener = logoutListener;
	}
	
	public void setResponseHandler( IResponseHandler responseHandler ){		
		m_responseHandler = responseHandler;		
	}
	
	/**
	 * Called from run() when a read throws; it looks up the localized connection-aborted text and
	 * writes a fixed line to the log.
	 */
	private void showConnectionAborted(){
		
		ResourceBundle bundle = MessageBundle.INSTANCE.getCurrentResourceBundle();
		@SuppressWarnings("unused")
		String message        = bundle.getString( MessageKey.getConnectionAbortedKey() );
		Log.d("ShowConnectionAborted", "Connection Lost");
	}
	
	/**
	 * Selector loop, to be started through Thread.start() only after connect() returned true,
	 * since it uses m_selector and the channel registered there. Each pass blocks in select(),
	 * handles readable keys and removes every visited key. An IOException from a read closes that
	 * channel and stops the loop; other exceptions are printed and the loop goes on while
	 * m_running is true. After the loop, disconnect() releases the channel and selector.
	 */
	@Override
	public void run(){
		
		m_running = true;
		SelectionKey key;
		Set<SelectionKey>         keys;
		Iterator<SelectionKey>     it;
		
		while( m_running ){			
			try{
				// select() can return 0 when woken with no ready keys; that pass is skipped and
				// the loop checks m_running again.
				int n = m_selector.select();				
				if (n == 0)					
					continue;				
				
				keys = m_selector.selectedKeys();
				it   = keys.iterator();
				while( it.hasNext() ){
					
					key = it.next();					
					if( key.isReadable() ){
						
						try{
							
							handleReadableConnection( key );
							
						}
						catch( IOException ioex ){
							
							ioex.printStackTrace();
							// Close errors are ignored because the loop is stopping anyway.
							try { key.channel().close();} catch( Exception ex ){}
							showConnectionAborted();
							m_running = false;
							
						}
						
					}
					
					// The selector does not clear its selected-key set by itself; without this
					// removal the same key would be handled again on the next pass.
					it.remove();
					
				}
				
			}
			catch( IOException ioex ){				
				ioex.printStackTrace();				
			}
			catch( Exception ex ){				
				ex.printStackTrace();				
			}
			
		}
		
		// Also reached when disconnect() ran on another thread: closing the selector wakes
		// select(), the next select on the closed selector throws, the outer catch prints it, and
		// the loop exits because m_running is already false.
		disconnect();
		
	}

	/**
	 * Opens a selector and a non-blocking channel, registers it for reads before connecting, then
	 * polls finishConnect() until the connection completes. Returns true on success; on a timeout
	 * or any exception it calls disconnect() and returns false, so the thread should be started
	 * only after a true result.
	 */
	public boolean connect(){
		
		try{
			Log.d("connect", "connecting to: "+m_hostName+":"+m_port);
			m_selector = Selector.open();
			
			InetSocketAddress serverAddress = new InetSocketAddress( m_hostName, m_port );
			m_channel = SocketChannel.open();
			m_channel.configureBlocking( false );
			m_channel.register( m_selector, SelectionKey.OP_READ );
			
			// A non-blocking connect normally returns before the connection exists, hence the
			// polling loop below.
			m_channel.connect( serverAddress );
			
			long beginTime = System.currentTimeMillis();
			// The loop spins without sleeping; for example, if finishConnect() is still false once
			// 5000 ms have passed since beginTime, the half-open channel is closed and false is
			// returned.
			while ( ! m_channel.finishConnect() ) {				
				if( System.currentTimeMillis() - beginTime >= 5000 ){
					
					disconnect();					
					return false;					
				}				
			}
			Log.d("connect", "Connection success");
			return true;
		}
		catch( IOException ioex ){			
			ioex.printStackTrace();			
			disconnect();
		}
		catch( Exception ex ){			
			ex.printStackTrace();			
			disconnect();
		}
		
		return false;
		
	}
	
	/**
	 * Clears m_running first so run() stops, then closes the channel and the selector, each only
	 * if it exists, so it also works after a connect() that failed early. Errors while closing are
	 * printed and swallowed.
	 */
	public void disconnect(){		
		m_running = false;
		try{
			
			if (m_channel != null)
				m_channel.close();
			
			if( m_selector != null )
				m_selector.close();			
			
		}
		catch( IOException ioex ){			
			ioex.printStackTrace();			
		}
		catch( Exception ex ){			
			ex.printStackTrace();
			
		}
		
	}
	
	/**
	 * Starts the two-step login: stores the reply Handler and context, prepares key material,
	 * stores the request and sends the handshake. The login request itself is written later by
	 * sendLoginAfterHandshake once the server key arrives. If setup() fails, a
	 * RequestDataException with the localized prepare-login text is thrown and nothing is sent,
	 * though handler and appContext are already replaced.
	 */
	@Override
	public void sendLogin( LoginRequest request, Context appcontext, Handler handler ) throws IOException, RequestDataException{			
		
		this.handler = handler;
		
		boolean successSetupAgreement = m_agreement.setup();
		appContext = appcontext;
		if( successSetupAgreement ){			
			
			m_userName   = request.getUserName();
			m_password   = request.getPassword();
			m_loginRequest = request;
			sendHandshake();
			
		}
		else{
			
			ResourceBundle bundle = MessageBundle.INSTANCE.getCurrentResourceBundle();
			
			Log.d("LoginError", MessageKey.getPrepareLoginErrorKey());
			throw new RequestDataException( bundle.getString( MessageKey.getPrepareLoginErrorKey() ) );
			
		}
		
	}
	
	/**
	 * Sends the user name and the local public key as plain XML, because no shared key exists yet;
	 * a null from the writer throws with a localized message.
	 */
	private void sendHandshake() throws IOException, RequestDataException{
		
		HandshakeRequest request = new HandshakeRequest();
		request.setUserName( m_userName );
		request.setBase64PublicKey( m_agreement.getPublicKeyAsBase64() );
		Log.d("sendHandshake", m_agreement.getPublicKeyAsBase64());
		
		byte[] xmlBytes = m_requestWriter.writeHandshake(request);		
		if( xmlBytes == null ){
			
			ResourceBundle bundle = MessageBundle.INSTANCE.getCurrentResourceBundle();				
			String 		   msg    = bundle.getString(MessageKey.getHandshakeRequestXMLErrorKey() );
			throw new RequestDataException( msg );
			
		}		
		
		ByteBuffer buffer = ByteBuffer.wrap( xmlBytes );
		Log.d("SendHandshake",request.getBase64PublicKey());
		m_channel.write( buffer );
		
	}
	
	// Fase Handshake
	private void handleHandshakeResponse( String xmlMessage ){
		
		try{
			
			// Handles a type 1 message. With status 201 the server key completes the agreement and
			// the stored login is sent; with another status, a non-empty reply message goes to the
			// login listener. A reply that parses to null is only logged, while any exception here
			// sends LoginResult failed to the Handler from sendLogin.
			HandshakeResponse response = m_responseReader.readHandshake( xmlMessage.getBytes() );
			
			if (response == null) {
				
				Log.e("HanshakeResponse1", MessageKey.getHandshakeResponseXMLErrorKey());
				return;
				
			}		
			
			if( response.getStatus() == 201 ){				
				
				m_agreement.setRemotePublicKey( response.getBase64PublicKey() );				
				Log.d("HandleHandshakeResponse", response.getBase64PublicKey());
				Log.d("HandleHandshakeResponse", response.getMessage());
				sendLoginAfterHandshake();				
				
			}
			else{
				
				String message = response.getMessage();				
				// m_loginListener is used directly, so setLoginListener must have been called
				// before a non-201 handshake reply with a message arrives.
				if( message != null && message.length() > 0 )
					  m_loginListener.loginError( message );
				else{					
					Log.e("HanshakeResponse2", MessageKey.getLoginErrorKey());
				}
				
			}
			
		}
		catch( Exception ex ){			
			Log.e("HanshakeResponse3", MessageKey.getLoginErrorKey());
			Log.e("HanshakeResponse3.5", MessageKey.getHandshakeResponseXMLErrorKey());
			// Uses the same bundle key and value as the status 202 branch of handleLoginResponse.
			Bundle msgBundle = new Bundle();
			msgBundle.putString("LoginResult", "failed");
			
			Message msg = new Message();
			msg.setData(msgBundle);
			
			handler.sendMessage(msg);
			
		}
		
	}
	
	/**
	 * Runs on the selector thread right after the handshake; it encrypts the stored login request
	 * and loops until the whole buffer is written, because a non-blocking write can accept only
	 * part of it. Errors are logged rather than thrown, as there is no caller here to receive
	 * them.
	 */
	private void sendLoginAfterHandshake(){
		
		try{			
				
			byte[] xmlBytes          = m_requestWriter.writeLogin( m_loginRequest );                    // Bytes XML 
			byte[] xmlEncryptWrappedBytes = encryptAndWrapXMLRequest( xmlBytes );
			
			if( xmlEncryptWrappedBytes == null ){				
				Log.e("HanshakeResponse4", MessageKey.getLoginRequestXMLErrorKey());
			}
			else{
				
				ByteBuffer buffer = ByteBuffer.wrap( xmlEncryptWrappedBytes );
				while( buffer.hasRemaining() ){
					
					m_channel.write( buffer );					
				}
				
			}
			
		}
		catch( IOException ex ){			
			Log.e("HanshakeResponse5", MessageKey.getLoginConnectionErrorKey());
		}
		catch( Exception ex ){			
			Log.e("HanshakeResponse6", MessageKey.getLoginErrorKey());
		}
		
	}
	
	/**
	 * Encrypts under the agreement lock, then wraps; returns null when encryption yields null so
	 * each sender can turn that into its own error or skip.
	 */
	private byte[] encryptAndWrapXMLRequest( byte[] plainBytes ){
		
		byte[] cipherBytes ;
		synchronized (m_agreement) {
			cipherBytes = m_agreement.encrypt( plainBytes );
		}
		
		if( cipherBytes == null )
			return null;
		
		return wrapCipherRequest( cipherBytes );         // Bytes XML yang berisi username dan hasil cipher yang sudah diencode menjadi base64
		
	}
	
	/**
	 * Builds the envelope the server decrypts: the cipher bytes as Base64 on one line (NO_WRAP
	 * adds no line breaks) plus m_userName, serialized by CipherMessageXML. The user name is the
	 * one stored during sendLogin, so this relies on login having started.
	 */
	private byte[] wrapCipherRequest( byte[] cipherBytes ){
		
		CipherMessage cm = new CipherMessage();
		String b64Cipher = Base64.encodeToString(cipherBytes, Base64.NO_WRAP);		
		
		cm.setUserName( m_userName );		
		cm.setBase64Message( b64Cipher );		
		
		return m_cipherXML.write( cm );		
	}
	
	// Logout start here
	@Override
	public void sendLogout () throws IOException, RequestDataException {
		// Sends the stored credentials rather than values from the caller, encrypted like the
		// other requests; a null from the writer or from encryption throws RequestDataException
		// before anything is written.
		LogoutRequest request = new LogoutRequest(m_userName, m_password);
		
		byte[] xmlBytes = m_requestWriter.writeLogout(request);
		
		
		if (xmlBytes == null) {
			throw new RequestDataException();
		}
		
		byte[] xmlEncryptWrappedBytes = this.encryptAndWrapXMLRequest(xmlBytes);
		
		if (xmlEncryptWrappedBytes == null) {
			throw new RequestDataException();
		}
		
		ByteBuffer buffer = ByteBuffer.wrap(xmlEncryptWrappedBytes);
		
		m_channel.write(buffer);
		
	}
	
	// BELI KOIN START HERE
	@Override
	public void sendBeliCoin (BeliCoinRequest request, Handler handler) throws IOException, RequestDataException {
		
		// Follows the common encrypted-send pattern: serialize, encrypt and wrap, then write once;
		// either step returning null throws RequestDataException first. handleBeliCoinResponse
		// replies to the Handler stored here.
		this.handler = handler;
		
		byte[] xmlBytes = m_requestWriter.writeBeliCoin(request);
		
		if (xmlBytes == null) {
			throw new RequestDataException();
		}
		
		byte[] xmlEncryptWrappedBytes = this.encryptAndWrapXMLRequest(xmlBytes);
		
		if (xmlEncryptWrappedBytes == null) {
			throw new RequestDataException();
		}
		
		ByteBuffer buffer = ByteBuffer.wrap(xmlEncryptWrappedBytes);
		
		m_channel.write(buffer);
		
	}
	
	// JUAL KOIN START HERE
	@Override
	public void sendJualCoin (JualCoinRequest request, Handler handler) throws IOException, RequestDataException {
		
		// Same pattern as sendBeliCoin; the reply handled by handleJualCoinResponse goes to the
		// same shared field, so a later send that stores another Handler redirects it.
		this.handler = handler;
		
		byte[] xmlBytes = m_requestWriter.writeJualCoin(request);
		
		if (xmlBytes == null) {
			throw new RequestDataException();
		}
		
		byte[] xmlEncryptWrappedBytes = this.encryptAndWrapXMLRequest(xmlBytes);
		
		if (xmlEncryptWrappedBytes == null) {
			throw new RequestDataException();
		}
		
		ByteBuffer buffer = ByteBuffer.wrap(xmlEncryptWrappedBytes);
		
		m_channel.write(buffer);
		
	}
	
	/**
	 * Stores the Handler that receives the open-card replies for types 30 to 32 and also the
	 * subtype 33 result from handleResultGameResponse.
	 */
	@Override
	public void sendBukaKartu (BukaKartuRequest request, Handler handler) throws IOException, RequestDataException {
		
		this.kartuHandler = handler;
		byte[] xmlBytes = m_requestWriter.writeBukaKartu(request);
		Log.d("SendBukaKartuTangkas", String.valueOf(request));
		if (xmlBytes == null) {
			
			throw new RequestDataException();
			
		} 
		
		byte[] xmlEncryptWrappedBytes = this.encryptAndWrapXMLRequest(xmlBytes);
		
		if (xmlEncryptWrappedBytes == null) {
			throw new RequestDataException();
		}
		
		ByteBuffer buffer = ByteBuffer.wrap(xmlEncryptWrappedBytes);
		
		m_channel.write(buffer);
		
		Log.d("SendBukaKartuTangkas", "Request Sent");
		
	}
	
	/**
	 * buangKartuHandler receives result subtypes 34 to 36, and any other subtype except 33, from
	 * handleResultGameResponse.
	 */
	@Override
	public void sendBuangKartu (BuangKartuRequest request, Handler handler) throws IOException, RequestDataException {
		
		this.buangKartuHandler = handler;
		byte[] xmlBytes = m_requestWriter.writeBuangKartu(request);
		Log.d("SendBuangKartuTangkas", String.valueOf(request));
		if (xmlBytes == null) {
			
			throw new RequestDataException();
			
		}
		
		byte[] xmlEncryptWrappedBytes = this.encryptAndWrapXMLRequest(xmlBytes);
		
		if (xmlEncryptWrappedBytes == null) {
			throw new RequestDataException();
		}
		
		ByteBuffer buffer = ByteBuffer.wrap(xmlEncryptWrappedBytes);
		
		m_channel.write(buffer);		
		
	}
	
	/**
	 * Clears the request password before serializing, and the XML is written without the cipher
	 * envelope; the reply arrives as first-level type 56.
	 */
	@Override
	public void sendChangeColokan( ChangeColokanRequest request, Handler handler ) throws IOException, RequestDataException{
		
		this.handler = handler;
		request.setPassword( "" );
		
		byte[] xmlBytes = m_requestWriter.writeChangeColokan( request );		
		
		if( xmlBytes == null ){			
			throw new RequestDataException();			
		}		
		
		ByteBuffer buffer = ByteBuffer.wrap( xmlBytes );
		m_channel.write( buffer );
		
	}
	
	/**
	 * Written as plain XML and looped until the whole buffer is out; the reply reaches
	 * handleResponse as type 58 and its raw text goes to the Handler stored here.
	 */
	@Override
	public void sendBrowseGroupMesin( BrowseGroupMesinRequest request, Handler handler ) throws IOException, RequestDataException{		
		
		this.handler = handler;
		
		byte[] xmlBytes = m_requestWriter.writeBrowseGroupMesin( request, true );
		ByteBuffer buffer = ByteBuffer.wrap( xmlBytes );
		
		while( buffer.hasRemaining() ){			
			m_channel.write( buffer );			
		}
		
	}
	
	/**
	 * A null after encryption skips the write without throwing, unlike the other encrypted
	 * senders; write errors are printed and rethrown. A status 201 reply starts the gameplay
	 * activity and a 202 reply sends forbidden to the Handler stored here.
	 */
	@Override
	public void sendPilihMesin( PilihMesinRequest request, Handler handler ) throws IOException, RequestDataException{
		
		this.handler = handler;
		
		byte[] xmlBytes = m_requestWriter.writePilihMesin( request );    // getGroupMesin, getMesin di PilihMesinRequest
		byte[] xmlEncryptWrappedBytes = encryptAndWrapXMLRequest( xmlBytes );

		if( xmlEncryptWrappedBytes != null ){
			
			ByteBuffer buffer = ByteBuffer.wrap( xmlEncryptWrappedBytes );
			
			try{			
				m_channel.write( buffer );				
			}
			catch( IOException ioex){				
				ioex.printStackTrace();				
				throw ioex;
			}
			
		}
		
	}
	
	/**
	 * changePasswordHandler receives the raw reply; on status 201 handleChangePasswordResponse
	 * also replaces m_password, which later logout requests send.
	 */
	@Override
	public void sendChangePassword( ChangePasswordRequest request, Handler handler ) throws IOException, RequestDataException{
		
		this.changePasswordHandler = handler;
		
		byte[] xmlBytes = m_requestWriter.writeChangePassword( request );
		if( xmlBytes == null ){			
			throw new RequestDataException();			
		}
		
		byte[] xmlEncryptWrappedBytes = encryptAndWrapXMLRequest( xmlBytes );
		if( xmlEncryptWrappedBytes == null ){
			throw new RequestDataException();
		}
		
		ByteBuffer buffer = ByteBuffer.wrap( xmlEncryptWrappedBytes );        
		m_channel.write( buffer );
		
	}
	
	/**
	 * The reply arrives as decrypted type 81; it goes to the Handler stored here and then to every
	 * handler registered with ResponseHandlerProvider.
	 */
	@Override
	public void sendTransferBCA(TransferBCARequest request, Handler handler) throws IOException, RequestDataException {
		
		this.transferBcaHandler = handler;
		
		byte[] xmlBytes = m_requestWriter.writeTransferBCARequest(request);
		if( xmlBytes == null ){			
			throw new RequestDataException();			
		}
		
		byte[] xmlEncryptWrappedBytes = encryptAndWrapXMLRequest( xmlBytes );
		if( xmlEncryptWrappedBytes == null ){
			throw new RequestDataException();
		}
		
		ByteBuffer buffer = ByteBuffer.wrap( xmlEncryptWrappedBytes );        
		m_channel.write( buffer );
		
	}
	
	/**
	 * The type 80 reply is handled whether it comes as a plain first-level message or inside a
	 * decrypted one; both paths post to the Handler stored here.
	 */
	@Override
	public void sendTransferDepositAntarPemain(TransferDepositRequest request, Handler handler) throws IOException, RequestDataException {
		
		this.transferAntarTemanHandler = handler;
		
		byte[] xmlBytes = m_requestWriter.writeTransferDepositRequest (request);
		
		if( xmlBytes == null ){			
			throw new RequestDataException();			
		}
		
		byte[] xmlEncryptWrappedBytes = encryptAndWrapXMLRequest( xmlBytes );
		if( xmlEncryptWrappedBytes == null ){
			throw new RequestDataException();
		}
		
		ByteBuffer buffer = ByteBuffer.wrap( xmlEncryptWrappedBytes );        
		m_channel.write( buffer );
		
	}
	
	/**
	 * Takes no Handler; the type 82 reply is only parsed.
	 */
	@Override
	public void sendRegisterTeman(RegisterFriendRequest request) throws IOException, RequestDataException {
		
		byte[] xmlBytes = m_requestWriter.writeRegisterFriend(request);
		
		if( xmlBytes == null ){			
			throw new RequestDataException();			
		}
		
		byte[] xmlEncryptWrappedBytes = encryptAndWrapXMLRequest( xmlBytes );
		if( xmlEncryptWrappedBytes == null ){
			throw new RequestDataException();
		}
		
		ByteBuffer buffer = ByteBuffer.wrap( xmlEncryptWrappedBytes );        
		m_channel.write( buffer );
		
	}
	
	/**
	 * Assigns the static field, so the new Handler is seen by every instance of this class.
	 */
	@Override
	public void sendDepositUseFriendAccount (DepositUseFriendAccountRequest request, Handler handler) throws IOException, RequestDataException {
		
		depositResponseHandler = handler;
		
		byte[] xmlBytes = m_requestWriter.writeDepositUseFriendAccount(request);
		
		if( xmlBytes == null ){			
			throw new RequestDataException();			
		}
		
		byte[] xmlEncryptWrappedBytes = encryptAndWrapXMLRequest( xmlBytes );
		if( xmlEncryptWrappedBytes == null ){
			throw new RequestDataException();
		}
		
		ByteBuffer buffer = ByteBuffer.wrap( xmlEncryptWrappedBytes );        
		m_channel.write( buffer );
		
	}
	
	/**
	 * Chat bytes come from ChatStream and are written as they are, without the cipher envelope;
	 * incoming chat arrives as first-level type 93.
	 */
	@Override
	public void sendChatMessage (ChatMessage request, Handler handler) throws IOException, RequestDataException {
		
		this.chatHandler = handler; 
		
		byte[] xmlBytes = m_chatStream.writeChatMessage(request);
		
		if( xmlBytes == null ){			
			throw new RequestDataException();			
		}		
		
		ByteBuffer buffer = ByteBuffer.wrap( xmlBytes );        
		m_channel.write( buffer );
		
	}
	
	@Override
	public void sendDoubleBet( DoubleBetRequest request, Handler handler ) throws IOException, RequestDataException{
		
	}
	
	/**
	 * Drains the readable channel: each read fills m_buffer, flip() exposes the bytes for
	 * conversion to text, and clear() resets it for the next read. Text goes into m_mq; when
	 * addMessage returns true every collected message is dispatched in order, and when it returns
	 * false the text stays queued for a later read. The loop ends when a read returns 0, meaning
	 * nothing more is available now, or -1, meaning the peer closed; -1 also closes the channel
	 * and stops run().
	 */
	private void handleReadableConnection( SelectionKey key ) throws IOException{
		
		SocketChannel channel = (SocketChannel) key.channel();
	    int                           length  ;
	    boolean                       hasEndCharacter ;
	    Collection<String>            listResponse ;
	    Iterator<String>              it;
	    
	    m_buffer.clear();
	    
	    while( ( length = channel.read( m_buffer ) ) > 0 ){	    	
	    	m_buffer.flip();
	    	String message = m_stringTools.asString( m_buffer );
	    	hasEndCharacter = m_mq.addMessage( message );
	    	if( hasEndCharacter ){	    		
	    		listResponse = m_mq.getAllMessage();
	    	    it = listResponse.iterator();
	    		while( it.hasNext() ){	    			
	    			String responseMessage = it.next();
	    			handlePhaseFirstResponse( responseMessage );	    			
	    		}
	    		
	    	}
	    	
	    	m_buffer.clear();
	    	
	    }
	    
	    if( length < 0 ){ channel.close(); m_running = false; }
	    
	}
	

	/**
	 * First dispatch level on the raw text: type 1 is the plain handshake reply, type 2 is a
	 * CipherMessage to decrypt and type 8 a Base64 zip message to unpack, both then dispatched
	 * again through handleResponse; the other listed types are plain XML handled directly. Null or
	 * empty text and unlisted types are ignored. Everything reached from here runs on the selector
	 * thread.
	 */
	private void handlePhaseFirstResponse( String responseMessage ){
		
		if( responseMessage == null || responseMessage.equals("") )
			return;
		
		int type = m_gameParser.parseType( responseMessage );
		Log.d("FirstPhaseResponse", "Type: "+type);
		if( type == 1 ){
			
			handleHandshakeResponse( responseMessage );			
			
		} else if( type == 2 ) {
			
			// A null result from parsing, decoding or decryption drops the message with no
			// notification.
			byte[] xmlResponseBytes = handleDecryptRequest( responseMessage );
			if( xmlResponseBytes != null ){
				
				// new String(bytes) uses the platform default charset to turn the plaintext back
				// into XML text.
				String xmlMessage = new String( xmlResponseBytes );
				handleResponse( xmlMessage );
				
			}
			
		} else if( type == 8 ) {
			
			byte[] xmlResponseBytes = handleBase64ZipMessage( responseMessage );
			if( xmlResponseBytes != null ){
				
				String xmlMessage = new String( xmlResponseBytes );
				handleResponse( xmlMessage );
				
			}
			
		} else if( type == 80 ){

			handleTransferDepositAntarPemainResponse( responseMessage );

		} else if (type == 93){

			handleChatMessageResponse (responseMessage);
			
		} else if ( type == 56 ){

			handleChangeColokanResponse (responseMessage);
			
		} else if( type == 53 ){

			handleJadiKartuBesarInfo ( responseMessage );
			
		} else if( type == 97){

			handleTextJalanMessage ( responseMessage );
			
		} else if( type == 90){

			handleAddDepositInfo ( responseMessage );
			
		} else if( type == 71){
			
			handleKasirAddDepositResponse (responseMessage);
			
		} else if( type == 72){
			
			handleKasirWithdrawDepositResponse (responseMessage);
			
		} 
			
		else if (type == 73) {
			
			handleKasirCancelDepositResponse (responseMessage);
			
		}
		
	}
	
	/**
	 * Returns the decrypted XML bytes or null: null when the envelope does not parse, when
	 * decoding gives null, or when decrypt throws, because the exception leaves xmlPlainBytes
	 * null.
	 */
	private byte[] handleDecryptRequest( String xmlMessage ){
		
		CipherMessage cipherMessage  = null;
		byte[]        cipherBytes    = null;
		byte[]        xmlPlainBytes  = null;
		
		try{			
			
			cipherMessage = m_cipherXML.read( xmlMessage );						
			
		}
		catch( Exception ex ){			
			ex.printStackTrace();			
		}
		
		if( cipherMessage == null ) return null;
		
		cipherBytes = Base64.decode( cipherMessage.getBase64Message(), Base64.NO_WRAP );   // Plain byte cipher nya
		if( cipherBytes == null ) return null;
		
		try {
			// Locked on m_agreement because encrypt can run at the same moment on a sending
			// thread.
			synchronized (m_agreement) {
				xmlPlainBytes = m_agreement.decrypt( cipherBytes );                                // Plain byte nya
			}
		} catch (Exception ex) {
			
		}
		
		return xmlPlainBytes;		
		
	}
	
	/**
	 * Extracts the Base64 text from the envelope and hands it to Base64ZipEngine; its result,
	 * possibly null, goes back to handlePhaseFirstResponse, which skips null.
	 */
	private byte[] handleBase64ZipMessage( String xmlMessage ){
		
		Base64ZipMessage objB64ZipMessage = m_responseReader.readBase64ZipMessage( xmlMessage.getBytes() );			
		
		String            b64ZipMessage = objB64ZipMessage.getBase64ZipMessage();
		
		return m_b64ZipEngine.decodeAndUnzip( b64ZipMessage );		
	}
	
	/**
	 * Second dispatch level for decrypted or unzipped XML. It uses two separate if-chains, the
	 * first for types 50, 51, 30 to 32 and 37, the second for the rest; no type appears in both,
	 * so at most one handler runs per message, and unlisted types are ignored.
	 */
	private void handleResponse( String responseMessage ){
		
		if( responseMessage == null || responseMessage.equals("") ){
			return;
		}
		
		int type = m_gameParser.parseType( responseMessage );
		Log.d("HandleResponse", "Type: "+type);
		
		if( type == 50 ) {
			
			handleBeliCoinResponse ( responseMessage );
			
		} else if( type == 51 ) {
			
			handleJualCoinResponse ( responseMessage );
			
		} else if( type == 30 || type == 31 
				|| type == 32 ) {
			
			handleBukaKartuResponse ( responseMessage );
			
		} else if (type == 37) {
			
			handleResultGameResponse ( responseMessage );
			
		} 
		
		
		if( type == 58 ){
			
			handleBrowseGroupMesinResponse( responseMessage );
			
		}
		else if( type == 12 ){
			
			  handlePilihMesinResponse( responseMessage );
			
		}
		else if ( type == 54){
			
			  handleChangePasswordResponse( responseMessage );			
			
		}
		else if (type == 81)
		{
			handleTransferBCAResponse (responseMessage);
			
		}
		else if (type == 80) {

			handleTransferDepositAntarPemainResponse( responseMessage );

		}
		
		else if (type == 82){
			
			handleRegisterTemanResponse (responseMessage);
			
		}
		
		else if (type == 83){
			
			handleDepositUseFriendAccountResponse (responseMessage);
			
		}
		
		else if( type == 10 ){
			
			  handleLoginResponse( responseMessage );
			
		} else if( type == 13 ){
			handleLanjutGameResponse( responseMessage );
		} else if( type == 11 ) {
			
			handleLogoutResponse (responseMessage);
			
		}
		
	}
	
	// Ini adalah bagian log in menggunakan handler
	private void handleLoginResponse( String message )	{
		
		// Stored in the static field first, so getLoginResponse returns it even if a later step
		// throws.
		loginResponse = m_responseReader.readLogin( message.getBytes() );
		Log.d("MYPENGUMUMAN", loginResponse.getPengumuman());
		
		// The provider's handler sees every login reply, whatever its status, before the UI path
		// below.
		ILoginResponseHandler loginResponseHandler = ResponseHandlerProvider.getLoginResponseHandler();
		loginResponseHandler.handleLoginResponse( loginResponse, m_userName, m_password );
		
		// Status 202 sends LoginResult failed to the login Handler; any other status launches the
		// home activity with the account name, number and saldo from the reply.
		if( loginResponse.getStatus() == 202 ){
			
			Bundle msgBundle = new Bundle();
			msgBundle.putString("LoginResult", "failed");
			
			Message msg = new Message();
			msg.setData(msgBundle);
			
			handler.sendMessage(msg);
			return;
			
		} else{
			
			ActivityManager activityManager = new ActivityManager();
			activityManager.startHomeActivity (appContext, message, m_userName, m_password, loginResponse.getNamaAccount(), loginResponse.getNomorAccount(), loginResponse.getSaldo());
			
		}
		
	}
	
	public LoginResponse getLoginResponse(){
		
		return loginResponse;
		
	}
	
	/**
	 * The provider's handler gets every reply; only status 201 also starts the lanjut game
	 * activity with the raw reply text.
	 */
	private void handleLanjutGameResponse (String message) {
		
		LanjutGameResponse response = m_responseReader.readLanjutGame( message.getBytes() );
		
		ILanjutGameResponseHandler lanjutGameHandler = ResponseHandlerProvider.getLanjutGameResponseHandler();
		lanjutGameHandler.handleLanjutGameResponse( response, m_userName, m_password );
		
		if (response.getStatus() == 201) {
			
			ActivityManager activityManager = new ActivityManager();
			activityManager.startLanjutGameActivity (appContext, message, m_userName, m_password);
			
		} else {
			
			return;
			
		}
		
	}
	
	/**
	 * Only status 201 produces a message: credit and saldo are cast to int and put under newCredit
	 * and newSaldo for the shared Handler. Other statuses are only logged.
	 */
	private void handleBeliCoinResponse (String message) {
		
		BeliCoinResponse response = m_responseReader.readBeliCoin( message.getBytes() );
		 
		Log.d("BeliCoinResponse", "masuk");
	    Log.d("BeliCoinResponse", "Sukses "+response.getStatus());
		if( response.getStatus() == 201 ){
			
			Bundle msgBundle = new Bundle();
			msgBundle.putInt("newCredit", (int)response.getCredit());
			msgBundle.putInt("newSaldo", (int)response.getSaldo());
			
			Message msg = new Message();
			msg.setData(msgBundle);
			
			handler.sendMessage(msg);
			
		}
		
	}
	
	/**
	 * Uses the same bundle keys as handleBeliCoinResponse, so one Handler can treat both replies
	 * alike; nothing is sent for a status other than 201.
	 */
	private void handleJualCoinResponse (String message) {
		
		JualCoinResponse response = m_responseReader.readJualCoin( message.getBytes() );
		
		Log.d("JualCoinResponse", "masuk "+response.getStatus());
		if( response.getStatus() == 201 ){
			
			Bundle msgBundle = new Bundle();
			msgBundle.putInt("newCredit", (int)response.getCredit());
			Log.d("JualCoinResponse", "credit sekarang: "+response.getCredit());
			msgBundle.putInt("newSaldo", (int)response.getSaldo());
			
			Message msg = new Message();
			msg.setData(msgBundle);
			
			handler.sendMessage(msg);
			
		}
		
	}
	
	/**
	 * Passes the whole reply text, not parsed fields, under a key chosen by the reply's own type:
	 * 30 gives typeBuka1, 31 typeBuka2, 32 typeBuka3. A 201 reply with any other type still sends
	 * a message with an empty bundle to kartuHandler.
	 */
	private void handleBukaKartuResponse (String message) {
		
		BukaKartuResponse response = m_responseReader.readBukaKartu( message.getBytes() );
		Log.d("HandleBukaKartuResponse", "Received Response");
		Log.d("HandleBukaKartuResponse", ""+response.getStatus());
		Log.d("HandleBukaKartuResponse", response.getCards());
		
		if( response.getStatus() == 201 ){
			
			int type = response.getType();
			
			Bundle msgBundle = new Bundle();
			Message msg = new Message();
			
			Log.d("HandleBukaKartuResponse", "passing response type: "+type);
			
			if( type == 30 ){
				
				msgBundle.putString("typeBuka1", message);
				
			} else if (type == 31) {
				msgBundle.putString("typeBuka2", message);
			} else if (type == 32) {
				
				msgBundle.putString("typeBuka3", message);
				
			}
			
			msg.setData(msgBundle);
			kartuHandler.sendMessage(msg);
			
		}
		
	}
	
	/**
	 * After requiring a non-null reply with status 201, routes by subtype: 33 goes to kartuHandler
	 * as typeBuka4 and returns early; 34, 35 and 36 go to buangKartuHandler as typeBuang1 to
	 * typeBuang3. Any other subtype falls through and sends an empty bundle to buangKartuHandler.
	 */
	private void handleResultGameResponse (String message) {
		
		ResultGameResponse response = m_responseReader.readResultGame( message.getBytes() );
		if( response == null ) return;
		
		if( response.getStatus() != 201 ) return;
		
		int type = response.getSubType();
		
		Bundle msgBundle = new Bundle();
		Message msg = new Message();
		
		Log.d("HandleResultGameResponse", "passing response type: "+type);
		if (type == 33) {
			
			msgBundle.putString("typeBuka4", message);
			msg.setData(msgBundle);
			kartuHandler.sendMessage(msg);
			
			return;
			
		} else if (type == 34) {
			
			msgBundle.putString("typeBuang1", message);
			
		} else if (type == 35) {
			
			msgBundle.putString("typeBuang2", message);
			
		} else if (type == 36) {
			
			msgBundle.putString("typeBuang3", message);
			
		}
		
		msg.setData(msgBundle);
		buangKartuHandler.sendMessage(msg);
		
	}
	
	/**
	 * m_responseHandler is called for every reply, so setResponseHandler must have run first; on
	 * status 201 the new colokan number also goes to the shared Handler under newColokan.
	 */
	private void handleChangeColokanResponse( String message ){

		ChangeColokanResponse response = m_responseReader.readChangeColokan(message.getBytes());
		Log.d("HandleChangeCOlokanResponse", String.valueOf(response.getColokan()));
		
		m_responseHandler.handleChangeColokanResponse( response );

		if( response.getStatus() == 201 ){

			int colokanNumber = response.getColokan();
			Bundle msgBundle = new Bundle();
			msgBundle.putInt("newColokan", colokanNumber);
			
			Message msg = new Message();
			msg.setData(msgBundle);
			
			handler.sendMessage(msg);
			
		}

	}
		
	/**
	 * The parsed result is not kept; the raw XML is sent under result for the receiver to read.
	 */
	private void handleBrowseGroupMesinResponse( String message ){
		
		m_responseReader.readBrowseGroupMesin( message.getBytes() );
		
		Bundle msgBundle = new Bundle();
		msgBundle.putString("result", message);
		
		Message msg = new Message();
		msg.setData(msgBundle);
		
		handler.sendMessage(msg);
		
	}
	
	/**
	 * Statuses other than 201 and 202 produce only the log lines.
	 */
	private void handlePilihMesinResponse ( String message ){
		
		PilihMesinResponse response = m_responseReader.readPilihMesin( message.getBytes() );

		Log.d("PilihMesinResponse", String.valueOf(response.getStatus()));
		Log.d("PilihMesinResponse", String.valueOf(response.getBetNominal()));
		Log.d("PilihMesinResponse", String.valueOf(response.getRasioMesin()));
		Log.d("PilihMesinResponse", "In handlepilihmesin status");
		
		if (response.getStatus() == 201) {
			
			ActivityManager activityManager = new ActivityManager();
			Log.d("PilihMesinResponse", "Starting gameplayActivity");
			activityManager.startGameplayActivity (appContext, message, m_userName, m_password);
			
		}
		else if (response.getStatus() == 202) {
			
			Bundle msgBundle = new Bundle();
			msgBundle.putString("forbidden", "forbidden");
			
			Message msg = new Message();
			msg.setData(msgBundle);
			
			handler.sendMessage(msg);
			
		}
		
	}
	
	/**
	 * Sends the parsed message text, not the raw XML, under jadiKartuBesarInfo to the static
	 * infoTextHandler.
	 */
	private void handleJadiKartuBesarInfo( String message ){
		
		JadiKartuBesarInfo info = m_responseReader.readJadiKartuBesarInfo( message.getBytes() );
		Log.d("JadiKartuBesarInfo", ""+info.getMessage());
					
		if( message != "" ){
				
			Bundle msgBundle = new Bundle();
			msgBundle.putString("jadiKartuBesarInfo", info.getMessage());
			
			Message msg = new Message();
			msg.setData(msgBundle);
			
			infoTextHandler.sendMessage(msg);
				
		}
				
	}

	/**
	 * Replaces the static info Handler for every instance; later jadiKartuBesarInfo messages go to
	 * it.
	 */
	public void setHandler(Handler handler) {
		infoTextHandler = handler;
		
	}
	
	/**
	 * Parses and logs the text; nothing is forwarded.
	 */
	private void handleTextJalanMessage( String message ){
		
		TextJalanMessage textJalan = m_responseReader.readTextJalanMessage( message.getBytes() );
		Log.d("Text Jalan", ""+textJalan.getMessage());

	}
	
	/**
	 * m_password is updated before notifying, so the new password is already in place for later
	 * requests when the Handler sees the raw reply under handleChangePasswordResponse.
	 */
	private void handleChangePasswordResponse( String xmlMessage ){
		
		ChangePasswordResponse response =  m_responseReader.readChangePassword( xmlMessage.getBytes() );					
		if( response != null  && response.getStatus() == 201){
			m_password = response.getPasswordBaru();
		}
		
		if( xmlMessage != "" ){
			
			Bundle msgBundle = new Bundle();
			msgBundle.putString("handleChangePasswordResponse", xmlMessage);
			
			Message msg = new Message();
			msg.setData(msgBundle);
			changePasswordHandler.sendMessage(msg);
			
		}
	
	}
	
	/**
	 * Sends the raw reply to the Handler stored by the transfer send first, then calls each
	 * registered handler with the parsed reply while holding the list's lock, so other code that
	 * synchronizes on that list waits until all of them return.
	 */
	private void handleTransferBCAResponse (String message) {
		
		TransferBCAResponse response = m_responseReader.readTransferBCA( message.getBytes() );
		
		List<ITransferBCAResponseHandler> listHandler = ResponseHandlerProvider.getListTransferBCAResponseHandler();
		
		if( message != "" ){
			
			Bundle msgBundle = new Bundle();
			msgBundle.putString("handleTransferBCAResponse", message);
			
			Message msg = new Message();
			msg.setData(msgBundle);
			
			transferBcaHandler.sendMessage(msg);
			
		}
		
		synchronized (listHandler) {
			for(ITransferBCAResponseHandler responseHandler : listHandler){
				responseHandler.handleTransferBCAResponse( response );
				Log.d("handleTransferBCAResponse", response.getMessage());
			}
		}
		
	}
	
	/**
	 * Reached from both dispatch levels; posts the raw text under
	 * handleTransferDepositAntarPemainResponse.
	 */
	private void handleTransferDepositAntarPemainResponse (String message) {
		
		TransferDepositResponse response = m_responseReader.readTransferDeposit( message.getBytes() );
		Log.d("handleTransferDepositAntarPemainResponse", ""+response.getMessage());
		
		if( message != "" ){
			
			Bundle msgBundle = new Bundle();
			msgBundle.putString("handleTransferDepositAntarPemainResponse", message);
			
			Message msg = new Message();
			msg.setData(msgBundle);
			
			transferAntarTemanHandler.sendMessage(msg);
			
		}
		
	}
	
	/**
	 * Parse only; an IOException from the reader is printed and nothing is forwarded.
	 */
	private void handleRegisterTemanResponse( String message ){
		
		try {
			m_responseReader.readRegisterFriend( message.getBytes() );
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Posts to the static depositResponseHandler, which is the one last set by any instance.
	 */
	private void handleDepositUseFriendAccountResponse (String message) {
		
		DepositUseFriendAccountResponse response = m_responseReader.readDepositUseFriendAccount( message.getBytes() );
		Log.d("handleDepositUseFriendAccountResponse", ""+response.getMessage());
		
		if( message != "" ){
			
			Bundle msgBundle = new Bundle();
			msgBundle.putString("handleDepositUseFriendAccountResponse", message);
			
			Message msg = new Message();
			msg.setData(msgBundle);
			
			depositResponseHandler.sendMessage(msg);
			
		}
		
	}
	
	/**
	 * The reply is parsed with ChatStream for logging, but chatHandler receives the raw XML.
	 */
	private void handleChatMessageResponse( String message ){
		
		ChatMessage response = m_chatStream.readChatMessage( message.getBytes() );
		Log.d("handleReceiveChatMessage", response.getMessage());
		Log.d("handleChatMessageResponse", ""+response.getMessage());
		
		if( message != "" ){
			
			Bundle msgBundle = new Bundle();
			msgBundle.putString("handleChatMessageResponse", message);
			
			Message msg = new Message();
			msg.setData(msgBundle);
			
			chatHandler.sendMessage(msg);
			
		}
	
	}
	
	/**
	 * Builds the text with %d, then posts to the main looper because Android dialogs must be shown
	 * from the UI thread, not the selector thread; currentContext must be set by then. The click
	 * listener passed does nothing.
	 */
	private void handleAddDepositInfo( String message ) {
		
		AddDepositInfo info = m_responseReader.readAddDepositInfo( message.getBytes() );	
		
		String msg = String.format( "Deposit berhasil ditambah sebesar %d, saldo sekarang = %d", info.getDeposit(), info.getSaldoAkhir() );
		new Handler( Looper.getMainLooper() ).post(new Runnable() {
			
			@Override
			public void run() {								
				DialogCaller.showDialog( currentContext, "Deposit Sukses", msg,
						new DialogInterface.OnClickListener() {					
					   @Override
					   public void onClick(DialogInterface dialog, int which) { }
				});					
			}
			
		});
		
	}
	
	/**
	 * Only a result that is an AddDepositResponse shows the dialog; anything else, including null,
	 * is ignored because instanceof is false for null.
	 */
	private void handleKasirAddDepositResponse (String message) {
		IKasirResponseData response = m_responseReader.readAddDeposit( message.getBytes() );
		
		if( response instanceof AddDepositResponse ) {
			String msg = String.format( "Deposit berhasil ditambah sebesar %d, saldo sekarang = %d", response.getJumlah(), response.getSaldoAkhir() );
			new Handler( Looper.getMainLooper() ).post(new Runnable() {
				
				@Override
				public void run() {								
					DialogCaller.showDialog( currentContext, "Deposit Sukses", msg,
							new DialogInterface.OnClickListener() {					
						   @Override
						   public void onClick(DialogInterface dialog, int which) { }
					});					
				}
				
			});
			
		}
		
	}
	
	/**
	 * Withdraw replies are only logged.
	 */
	private void handleKasirWithdrawDepositResponse (String message) {
		IKasirResponseData response = m_responseReader.readWithdrawDeposit( message.getBytes() );
		if( response instanceof WithdrawDepositResponse ) {
			Log.d ("HandleKasirWithdrawResponse", ((WithdrawDepositResponse) response).getMessage());
		}
		
	}
	
	/**
	 * Puts jumlah, saldo awal and saldo akhir into the text; like the add case it is shown on the
	 * main looper, and only when the reader returns a CancelDepositResponse.
	 */
	private void handleKasirCancelDepositResponse (String message) {
		IKasirResponseData response = m_responseReader.readCancelDeposit( message.getBytes() );
		if( response instanceof CancelDepositResponse ) {
			
			String msg = String.format( "Maaf ada kesalahan tambah deposit, deposit akan dikurangi sebesar %d dari %d, saldo akhir = %d",
										response.getJumlah(), response.getSaldoAwal(), response.getSaldoAkhir() );
			new Handler( Looper.getMainLooper() ).post(new Runnable() {
				
				@Override
				public void run() {								
					DialogCaller.showDialog( currentContext, "Deposit Sukses", msg,
							new DialogInterface.OnClickListener() {					
						   @Override
						   public void onClick(DialogInterface dialog, int which) { }
					});					
				}
				
			});
			
		}
		
	}
	
	/**
	 * Parses the reply only; no listener is notified and the connection stays open.
	 */
	private void handleLogoutResponse (String message) {
		
		m_responseReader.readLogout( message.getBytes() );
		
	}
	
	/**
	 * Returns the static context shared by all instances.
	 */
	public Context getCurrentContext(){
		return currentContext;		
	}

	/**
	 * Static, so one call sets the context used by every instance's deposit dialogs.
	 */
	public void setCurrentContext( Context aCurrentContext ){
		currentContext = aCurrentContext;		
	}
	
}
