// Stand-in for Minecraft 1.21.1 (the game): a component with appended siblings; styles are accepted but not drawn.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {

    /** A literal's text, or a translatable's key. */
    private final String contents;
    /** The translation arguments, null for a literal. */
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String contents, Object[] args) {
        this.contents = contents;
        this.args = args;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    public MutableComponent withColor(int color) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(args == null ? contents : translate());
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    private String translate() {
        String pattern = Language.getInstance().getOrDefault(contents);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        try {
            // Unlike the game, which supports only %s, positional %1$s and %%, this passes the
            // pattern to String.format, so other conversions such as %b or %n also format.
            return String.format(Locale.ROOT, pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(contents, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String toString() {
        return getString();
    }
}
