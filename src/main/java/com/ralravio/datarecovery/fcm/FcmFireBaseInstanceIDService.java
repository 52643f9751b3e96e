package com.ralravio.datarecovery.fcm;

import t6.h_2;

/**
 * Declares nothing of its own, so all behaviour comes from h_2.
 */
public class FcmFireBaseInstanceIDService extends h_2 {

}
