package app.marble;

import static host.Host.*;

import org.junit.After;
import org.junit.Test;

public class MarbleTest {

    @After
    public void end() throws Exception {
        stop();
    }

    @Test
    public void startShowsLogoThenMenu() throws Exception {
        Object c = start("app.marble.Prilator_2", TALL, "app.marble.BallGameCanvas");
        await("menu", 10000, () -> getInt(c, "screenState") == 2);
    }
}
