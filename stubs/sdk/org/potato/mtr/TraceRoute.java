// Stand-in for the route-tracing library org.potato.mtr: resolves the host and runs the system traceroute, returning its text.
package org.potato.mtr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TraceRoute {

    /**
     * One line per address that destination resolves to, then the lines of `traceroute` to it (from the local
     * address source when that is given), or a line saying why the route could not be traced.
     */
    public String[] checkDns(String source, String destination) {
        List<String> lines = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(destination)) {
                lines.add(destination + " -> " + address.getHostAddress());
            }
        } catch (IOException e) {
            lines.add(destination + ": not resolved (" + e.getMessage() + ")");
            return lines.toArray(new String[0]);
        }
        List<String> command = new ArrayList<>(Arrays.asList("traceroute", "-n", "-q", "1", "-w", "1", "-m", "15"));
        if (source != null && !source.isEmpty()) {
            command.add("-s");
            command.add(source);
        }
        command.add(destination);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
            process.waitFor();
        } catch (IOException e) {
            lines.add("traceroute unavailable: " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            lines.add("traceroute interrupted");
        }
        return lines.toArray(new String[0]);
    }
}
