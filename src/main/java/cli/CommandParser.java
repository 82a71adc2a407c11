/*
 * Parses argument strings against Apache Commons CLI Options into a CommandLine.
 */
package cli;

import org.apache.commons.cli.Options;

public interface CommandParser {

    org.apache.commons.cli.CommandLine parse(Options options, String[] args, boolean stopAtMissing);

}
