/*
 * Empty interface that declares no methods; it only names a listener type.
 */
package com.example.inet;

public interface ILogoutListener {
}
