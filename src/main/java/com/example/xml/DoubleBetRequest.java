package com.example.xml;

/**
 * Named by IRequestHandler.sendDoubleBet, which sends nothing.
 */
public class DoubleBetRequest {
}
