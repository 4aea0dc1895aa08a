/*
 * Empty interface that declares no methods; it only names a reply handler type.
 */
package com.example.inet;

public interface IPilihMesinResponseHandler {
}
