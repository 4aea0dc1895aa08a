/*
 * Reply to an added deposit, with the jumlah and saldo getters of KasirResponse.
 */
package com.example.xml;

public class AddDepositResponse extends KasirResponse {
}
