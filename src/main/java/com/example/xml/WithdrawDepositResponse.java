/*
 * Reply to a withdrawal, returned as IKasirResponseData by readWithdrawDeposit.
 */
package com.example.xml;

public class WithdrawDepositResponse extends KasirResponse {
}
