package game;

import static host.Host.*;

import org.junit.After;
import org.junit.Test;

public class GameTest {

    @After
    public void end() throws Exception {
        stop();
    }

    @Test
    public void startShowsLogoThenMenu() throws Exception {
        Object c = start("game.Prilator", LANDSCAPE, "game.BallGame");
        await("menu", 10000, () -> getInt(c, "state") == 2);
    }
}
