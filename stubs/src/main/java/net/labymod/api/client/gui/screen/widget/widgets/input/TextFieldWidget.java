// Stand-in for LabyMod: a text field; typing runs its update listener, Enter its submit handler.
package net.labymod.api.client.gui.screen.widget.widgets.input;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.function.Consumer;

import net.labymod.api.client.component.Component;
import net.labymod.api.client.gui.screen.widget.Widget;

public class TextFieldWidget extends Widget {

    private String text = "";
    private Component placeholder;
    private int maximalLength = Integer.MAX_VALUE;
    private boolean focused;
    private Consumer<String> updateListener;
    private Consumer<String> submitHandler;

    public void placeholder(Component placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Sets the text, cut to the maximal length, as if the player typed it.
     */
    public void setText(String text) {
        this.text = text.length() > this.maximalLength ? text.substring(0, this.maximalLength) : text;
        if (this.updateListener != null) {
            this.updateListener.accept(this.text);
        }
    }

    public void updateListener(Consumer<String> updateListener) {
        this.updateListener = updateListener;
    }

    public void submitHandler(Consumer<String> submitHandler) {
        this.submitHandler = submitHandler;
    }

    public void maximalLength(int maximalLength) {
        this.maximalLength = maximalLength;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * There is no cursor to move here.
     */
    public void setCursorAtEnd() {
    }

    /**
     * Enter pressed in the field.
     */
    public void submit() {
        if (this.submitHandler != null) {
            this.submitHandler.accept(this.text);
        }
    }

    @Override
    public String describe() {
        String hint = this.text.isEmpty() && this.placeholder != null
                ? " (" + this.placeholder.getPlainText() + ")" : "";
        return "\"" + this.text + "\"" + hint + (this.focused ? " focused" : "");
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface TextFieldSetting {

        int maxLength();
    }
}
