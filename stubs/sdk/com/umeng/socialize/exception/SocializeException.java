// Stand-in for the Umeng social SDK (share and sign-in): only what the app calls.
package com.umeng.socialize.exception;

/** Handed to UMAuthListener.onError (the stand-in never fails). */
public class SocializeException extends Exception {
}
