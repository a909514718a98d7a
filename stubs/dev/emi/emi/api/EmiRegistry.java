// Stand-in for EMI (API): what plugins register.
package dev.emi.emi.api;

import dev.emi.emi.api.stack.EmiStackProvider;

public interface EmiRegistry {
    <T> void addExclusionArea(Class<T> clazz, EmiExclusionArea<T> area);

    <T> void addStackProvider(Class<T> clazz, EmiStackProvider<T> provider);
}
