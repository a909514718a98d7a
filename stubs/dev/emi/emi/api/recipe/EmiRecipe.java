// Stand-in for EMI (API): a recipe (only passed around here).
package dev.emi.emi.api.recipe;

public interface EmiRecipe {}
