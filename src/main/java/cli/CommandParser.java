package cli;

import org.apache.commons.cli.g_2;

public interface CommandParser {

    /**
     * Implementations turn args into a result, checked against the given options.
     */
    org.apache.commons.cli.a_2 parse(g_2 options, String[] args, boolean stopAtMissing);

}
