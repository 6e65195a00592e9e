/*
 * Adds nothing of its own, so all message handling is inherited from FirebaseMessagingService.
 */
package ru.valrenex.dinotime;

import com.google.firebase.messaging.FirebaseMessagingService;

public class GameMessagingService extends FirebaseMessagingService {
}
