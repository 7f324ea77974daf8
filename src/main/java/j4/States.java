/*
 * Defines three shared Symbol constants naming registration, completion and cancellation states,
 * one instance of each.
 */
package j4;

import g4.Symbol;

import org.jetbrains.annotations.NotNull;

public final class States {

    @NotNull
    public static final Symbol REG
            = new Symbol("STATE_REG");

    @NotNull
    public static final Symbol COMPLETED
            = new Symbol("STATE_COMPLETED");

    @NotNull
    public static final Symbol CANCELLED
            = new Symbol("STATE_CANCELLED");

}
