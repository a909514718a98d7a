// Stand-in for EMI (API): a screen's stack at a point.
package dev.emi.emi.api.stack;

public interface EmiStackProvider<T> {
    EmiStackInteraction getStackAt(T screen, int x, int y);
}
