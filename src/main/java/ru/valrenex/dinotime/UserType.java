/*
 * Account tier; isPremium checks for Premium, and grantPurchase sets it in memory only.
 */
package ru.valrenex.dinotime;

public enum UserType {Normal, Premium}
