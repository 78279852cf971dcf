package app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheFreeAccountInfoThenTheLoginScreen() throws Exception {
        Phone.start();
        Phone.waitFor("WorkHub for J2ME");
        Phone.press("Start");
        assertEquals("You can get a FREE account at www.workhub.example",
                ((javax.microedition.lcdui.Alert) Phone.waitFor("Info")).getString());
        Phone.press("OK");
        Phone.waitFor("Groupware Login");
    }
}
