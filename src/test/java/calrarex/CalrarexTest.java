package calrarex;

import static host.Host.*;

import org.junit.After;
import org.junit.Test;

public class CalrarexTest {

    @After
    public void end() throws Exception {
        stop();
    }

    @Test
    public void startShowsLogoThenMenu() throws Exception {
        Object c = start("calrarex.Prilator", LARGE, "calrarex.GameCanvas");
        await("menu", 10000, () -> getInt(c, "state") == 2);
    }
}
