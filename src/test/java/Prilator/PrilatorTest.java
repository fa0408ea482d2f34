package Prilator;

import static host.Host.*;

import org.junit.After;
import org.junit.Test;

public class PrilatorTest {

    @After
    public void end() throws Exception {
        stop();
    }

    @Test
    public void startShowsLogoThenMenu() throws Exception {
        Object c = start("Prilator.Prilator_2", LARGE, "Prilator.main");
        await("menu", 10000, () -> getInt(c, "app_state") == 2);
    }
}
