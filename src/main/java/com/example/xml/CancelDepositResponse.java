/*
 * Reply to a cancelled deposit, returned as IKasirResponseData by
 * ResponseReader.readCancelDeposit.
 */
package com.example.xml;

public class CancelDepositResponse extends KasirResponse {
}
