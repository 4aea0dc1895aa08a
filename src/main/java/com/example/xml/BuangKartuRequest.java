package com.example.xml;

/**
 * The type is the fold: 34 to 36 after stage 1 to 3.
 */
public class BuangKartuRequest extends AccountRequest {
	public BuangKartuRequest() {
		super(34);
	}
}
