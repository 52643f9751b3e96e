package com.ralravio.datarecovery.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Declares nothing of its own, so all behaviour comes from FirebaseMessagingService.
 */
public class FcmFireBaseInstanceIDService extends FirebaseMessagingService {

}
