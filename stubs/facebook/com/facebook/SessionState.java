/* Stand-in for the Facebook SDK 3.x SessionState, which needs Facebook's servers: see Session. */
package com.facebook;

public enum SessionState {
    OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
