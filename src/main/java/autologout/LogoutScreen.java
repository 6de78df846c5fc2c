/*
 * Settings menu that edits the shared AutoLogoutMod.config in place. The toggle, add and delete
 * buttons save at once and call rebuildWidgets, which runs init again so the layout matches the
 * new state. The radius fields are parsed only when Save & Close is pressed. render draws a large
 * title by finding the pose stack and its methods through reflection.
 */
package autologout;

import java.lang.reflect.Method;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class LogoutScreen extends Screen {
    /**
     * The radius fields stay null while their mode is off; each run of init replaces all three.
     */
    private EditBox logoutRadiusField, alertRadiusField, whitelistField;

    public LogoutScreen() { super(Component.literal("AutoLogout")); }

    @Override
    protected void init() {
        LogoutConfig config = AutoLogoutMod.config;
        int cx = width / 2;
        int y = 40;

        // ===== Logout Mode =====
        // Logout toggle
        addRenderableWidget(Button.builder(
            Component.literal("Logout: " + (config.enabled ? "\u00a7aON" : "\u00a78OFF")),
            btn -> { config.enabled = !config.enabled; config.save(); rebuildWidgets(); }
        ).bounds(cx - 100, y, 100, 20).build());
        // The radius field exists only while logout mode is on, which is why Save & Close checks
        // both the mode and the field before parsing.
        if (config.enabled) {
            // Logout radius attached right of the toggle button
            logoutRadiusField = new EditBox(font, cx + 5, y, 50, 20, Component.empty());
            logoutRadiusField.setValue(String.valueOf(config.radius));
            // Five characters are enough for the largest accepted radius, 10000.
            logoutRadiusField.setMaxLength(5);
            addRenderableWidget(logoutRadiusField);
            // Range hint next to field
            addRenderableWidget(Button.builder(Component.literal("\u00a7f(1-10k)"), b -> {})
                .bounds(cx + 58, y, 42, 20).build());
        }
        y += 25;

        // Alert toggle
        addRenderableWidget(Button.builder(
            Component.literal("Alert: " + (config.alertMode ? "\u00a7aON" : "\u00a78OFF")),
            btn -> { config.alertMode = !config.alertMode; config.save(); rebuildWidgets(); }
        ).bounds(cx - 100, y, 100, 20).build());
        if (config.alertMode) {
            alertRadiusField = new EditBox(font, cx + 5, y, 50, 20, Component.empty());
            alertRadiusField.setValue(String.valueOf(config.alertRadius));
            alertRadiusField.setMaxLength(5);
            addRenderableWidget(alertRadiusField);
            addRenderableWidget(Button.builder(Component.literal("\u00a7f(1-10k)"), b -> {})
                .bounds(cx + 58, y, 42, 20).build());
        }
        y += 30;

        // ===== Whitelist =====
        addRenderableWidget(Button.builder(Component.literal("\u00a77Safe Players"), b -> {})
            .bounds(cx - 100, y, 200, 16).build());
        y += 20;

        whitelistField = new EditBox(font, cx - 100, y, 140, 20, Component.empty());
        whitelistField.setHint(Component.literal("Player name"));
        // Sixteen characters is the longest player name this field accepts.
        whitelistField.setMaxLength(16);
        addRenderableWidget(whitelistField);

        addRenderableWidget(Button.builder(Component.literal("Add"), btn -> {
            String name = whitelistField.getValue().trim();
            // Matching is exact and case-sensitive, so blank input and exact duplicates are
            // ignored while a different capitalisation is added.
            if (!name.isEmpty() && !config.whitelist.contains(name)) {
                config.whitelist.add(name);
                config.save();
                whitelistField.setValue("");
                rebuildWidgets();
            }
        }).bounds(cx + 45, y, 55, 20).build());
        y += 24;

        // Whitelist entries (max 5)
        for (int i = 0; i < config.whitelist.size() && i < 5; i++) {
            final int idx = i;
            int wy = y + i * 20;
            String playerName = config.whitelist.get(i);
            // Player name label (button with no action)
            addRenderableWidget(Button.builder(
                Component.literal("\u00a7a" + playerName), b -> {}
            ).bounds(cx - 100, wy, 130, 18).build());
            // Delete button
            addRenderableWidget(Button.builder(Component.literal("\u00a7c\u2716"), btn -> {
                // idx is fixed when the button is built; every removal rebuilds the widgets, so
                // the indices line up with the list again.
                config.whitelist.remove(idx);
                config.save();
                rebuildWidgets();
            }).bounds(cx + 35, wy, 20, 18).build());
        }

        // ===== Save & Close =====
        addRenderableWidget(Button.builder(Component.literal("Save & Close"), btn -> {
            // Unparsable text keeps the old radius; valid numbers are clamped to 1..10000, so "0"
            // becomes 1 and "25000" becomes 10000. Text typed before pressing a toggle is lost,
            // because the rebuild restores the field from config.
            if (config.enabled && logoutRadiusField != null) {
                try { config.radius = Math.max(1, Math.min(10000, Integer.parseInt(logoutRadiusField.getValue().trim()))); } catch (Exception e) {}
            }
            if (config.alertMode && alertRadiusField != null) {
                try { config.alertRadius = Math.max(1, Math.min(10000, Integer.parseInt(alertRadiusField.getValue().trim()))); } catch (Exception e) {}
            }
            config.save();
            onClose();
        }).bounds(cx - 100, height - 30, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics ctx, int mouseX, int mouseY, float delta) {
        super.render(ctx, mouseX, mouseY, delta);
        // 3x scaled title with layered shadow (pose API looked up by name)
        try {
            // Uses the first zero-argument method named pose or matrixStack, or one whose return
            // type's name contains PoseStack or MatrixStack.
            Object matrices = null;
            for (Method m : ctx.getClass().getMethods()) {
                if (m.getParameterCount() == 0 && (
                    m.getName().equals("pose") || m.getName().equals("matrixStack") ||
                    m.getReturnType().getSimpleName().contains("PoseStack") || m.getReturnType().getSimpleName().contains("MatrixStack")
                )) {
                    matrices = m.invoke(ctx);
                    break;
                }
            }
            if (matrices == null) return;

            for (Method m : matrices.getClass().getMethods()) {
                if (m.getName().equals("pushPose") || m.getName().equals("push")) { m.invoke(matrices); break; }
            }
            float scale = 3.0f;
            int textW = font.width("AutoLogout");
            // Centers the scaled text: for a width of 427 and a text width of 60, tx = 213.5 - 90
            // = 123.5.
            float tx = width / 2f - textW * scale / 2f;
            float ty = 6f;
            // Tries the double overload of translate, then the float one; z = 200 draws the title
            // above the widgets.
            try { matrices.getClass().getMethod("translate", double.class, double.class, double.class).invoke(matrices, (double)tx, (double)ty, 200.0); } catch (Exception e) {
                try { matrices.getClass().getMethod("translate", float.class, float.class, float.class).invoke(matrices, tx, ty, 200f); } catch (Exception e2) {}
            }
            try { matrices.getClass().getMethod("scale", float.class, float.class, float.class).invoke(matrices, scale, scale, 1f); } catch (Exception e) {}
            // The three draws at offsets 2, 1 and 0 are scaled by 3, so the shadow layers fall 6
            // and 3 pixels behind the orange text.
            ctx.drawString(font, "AutoLogout", 2, 2, 0x2A2A2A, false);
            ctx.drawString(font, "AutoLogout", 1, 1, 0x4A4A4A, false);
            ctx.drawString(font, "AutoLogout", 0, 0, 0xFFAA00, false);
            for (Method m : matrices.getClass().getMethods()) { if (m.getName().equals("popPose") || m.getName().equals("pop")) { m.invoke(matrices); break; } }
        } catch (Exception e) {}
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
