// Host part, not game code: the start. Runs the game (AndroidLauncher) on a device.Phone under Robolectric,
// with the stand-in server on a free port, and reads typed commands from standard input, or from the file
// named as the first argument: screen, tap X Y, hold X Y SECONDS, drag X1 Y1 X2 Y2, type TEXT, back, pause, resume,
// wait SECONDS, quit. Frames are drawn about 30 a second while it waits for input.
// Run by stubs/play.sh; the name keeps it out of surefire's test includes.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Play {
    private static IntentSenderRequest answeredPurchase;
    private static final String HELP = "commands: screen | tap X Y | hold X Y SECONDS | drag X1 Y1 X2 Y2 | type TEXT | back | pause | resume"
            + " | wait SECONDS | quit";

    public static void main(String[] args) {
        // The test class runs in Robolectric's own class loader, so the file name goes by a system property.
        if (args.length > 0) System.setProperty("play.commands", args[0]);
        Result result = JUnitCore.runClasses(Play.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        final BlockingQueue<String> commands = new LinkedBlockingQueue<String>();
        String file = System.getProperty("play.commands");
        if (file != null) {
            commands.addAll(Files.readAllLines(Paths.get(file)));
            commands.add("quit");
        } else {
            Thread reader = new Thread() {
                @Override
                public void run() {
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                        for (String line; (line = in.readLine()) != null; ) commands.add(line);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    commands.add("quit");
                }
            };
            reader.setDaemon(true);
            reader.start();
        }
        StandInServer server = StandInServer.start(0);
        Phone phone = new Phone(server);
        System.out.println("started, stand-in server on port " + server.port() + "; " + HELP);
        while (true) {
            String line = commands.poll(33, TimeUnit.MILLISECONDS);
            if (line == null) {
                phone.frame();
                continue;
            }
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) continue;
            if (file != null) System.out.println("> " + line);
            if (!run(phone, line)) break;
        }
        server.stop();
    }

    /** Runs one command; false after quit. */
    private static boolean run(Phone phone, String line) {
        String[] w = line.split("\\s+");
        try {
            if (w[0].equals("screen")) {
                System.out.print(phone.describe());
            } else if (w[0].equals("tap")) {
                phone.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
            } else if (w[0].equals("hold")) {
                phone.hold(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]));
            } else if (w[0].equals("drag")) {
                phone.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
            } else if (w[0].equals("type")) {
                phone.type(line.substring(4).trim());
            } else if (w[0].equals("back")) {
                phone.back();
            } else if (w[0].equals("pause")) {
                phone.pause();
            } else if (w[0].equals("resume")) {
                phone.resume();
            } else if (w[0].equals("wait")) {
                phone.waitSeconds(Float.parseFloat(w[1]));
            } else if (w[0].equals("quit")) {
                phone.quit();
                return false;
            } else {
                System.out.println(HELP);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            System.out.println(HELP);
        }
        for (Intent intent; (intent = shadowOf(phone.activity()).getNextStartedActivity()) != null; ) {
            System.out.println("android: started " + intent);
        }
        // Play's purchase screen, opened by the game: the user leaves it, and the stand-in answers unpaid.
        IntentSenderRequest purchase = shadowOf(phone.activity()).getLastIntentSenderRequest();
        if (purchase != null && purchase != answeredPurchase) {
            answeredPurchase = purchase;
            System.out.println("android: purchase screen for " + PlayBillingService.answer(phone.activity()) + ": not paid");
            phone.frame();
        }
        if (phone.activity().isDestroyed()) {
            System.out.println("android: the activity has ended");
            return false;
        }
        return true;
    }
}
