/*
 * Runs the whole app once to look at its screen. It serves panel data from a fresh temporary
 * directory, starts HomeActivity, runs the guide import by hand and then selects the menu again so
 * the guide shows. Native graphics mode and the xlarge-land qualifiers make drawing produce real
 * pixels on a large landscape screen. The finally block stops the server whatever fails.
 */
package com.topper865.ltq.activity;

import static com.topper865.ltq.activity.AppHarness.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.epg.EpgFragment;

import com.topper865.core.epg.EpgService;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import model.ChannelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import panel.PanelServer;

/**
 * The start command (README): the panel replacement with the sample data and a guide for today, and
 * HomeActivity pointed at it. Prints what the screen shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        PanelServer panel = PanelServer.start(0, panelData(Files.createTempDirectory("panel")), "demo", "demo");
        try {
            HomeActivity activity = AppHarness.start(panel.url(), "demo");
            // Menu rows must exist before the test reads the started service, which it expects to
            // be queued by then.
            waitFor(() -> menuTitles(activity).size() > 0);
            // Robolectric only records started services: run the guide import the menu screen asked for.
            Intent epg = shadowOf(activity.getApplication()).getNextStartedService();
            // startCommand(0, 1) passes no flags and start id 1, and the service runs on the exact
            // intent the activity asked to start.
            Robolectric.buildService(EpgService.class, epg).create().startCommand(0, 1);
            waitFor(() -> !EpgService.isRunning());
            // The guide arrived after the first listing: select the menu again to show it.
            menu(activity).reselectCurrentMenu();
            waitFor(() -> content(activity) instanceof EpgFragment);
            settle();
            waitFor(() -> guide(activity) != null);
            System.out.println("Menus: " + menuTitles(activity));
            for (ChannelItem channel : guide(activity).getChannels()) {
                System.out.println("Channel " + channel.getName() + ": " + channel.getProgrammes().stream()
                        .map(p -> p.getTitle()).toList());
            }
            System.out.println(menu(activity).getBinding().txtSubscription.getText());

            // The decor view is drawn into a bitmap of its laid-out size, and ARGB_8888 keeps the
            // alpha channel.
            View window = activity.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(shot));
            // The path is relative to the working directory, and FileOutputStream does not create
            // the target folder.
            Path file = Path.of("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file.toFile())) {
                // PNG is lossless, so the quality value of 100 has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.toAbsolutePath());
        } finally {
            panel.stop();
        }
    }
}
