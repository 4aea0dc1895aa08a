/*
 * Reply with only the GameResponse and machine getters; ResponseReader.readBukaKartu fills it.
 */
package com.example.xml;

public class BukaKartuResponse extends GameResponse {
}
