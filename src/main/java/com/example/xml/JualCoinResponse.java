/*
 * Uses the credit and saldo getters of BeliCoinResponse unchanged.
 */
package com.example.xml;

public class JualCoinResponse extends BeliCoinResponse {
}
