package com.example.security;

import java.math.BigInteger;

import javax.crypto.spec.DHParameterSpec;

/** Diffie-Hellman parameters of the SKIP 1024-bit group. */
public class ParameterSpecGenerator {
	/** The published 1024-bit prime modulus of the SKIP protocol. */
	private static final String SKIP_1024_MODULUS =
		"F488FD584E49DBCD20B49DE49107366B336C380D451D0F7C88B31C7C5B2D8EF6"
		+ "F3C923C043F0A55B188D8EBB558CB85D38D334FD7C175743A31D186CDE33212C"
		+ "B52AFF3CE1B1294018118D7C84A70A72D686C40319C807297ACA950CD9969FAB"
		+ "D00A509B0246D3083D66A45D419F9C7CBD894B221926BAABA25EC355E92F78C7";

	private static final BigInteger SKIP_1024_BASE = BigInteger.valueOf(2);

	/** The SKIP 1024-bit modulus with base 2. */
	public static DHParameterSpec generateSkipParameterSpec() {
		return new DHParameterSpec(new BigInteger(SKIP_1024_MODULUS, 16), SKIP_1024_BASE);
	}
}
