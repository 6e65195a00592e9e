package ru.valrenex.dinotime;

/**
 * The store the game buys premium from.
 */
public interface PurchaseController {

    void install();

    void restore();

    void purchase(String identifier);

    void dispose();
}
