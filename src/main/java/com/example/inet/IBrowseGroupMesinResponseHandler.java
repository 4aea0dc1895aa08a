/*
 * Empty interface that declares no methods; it only names a handler type.
 */
package com.example.inet;

public interface IBrowseGroupMesinResponseHandler {
}
