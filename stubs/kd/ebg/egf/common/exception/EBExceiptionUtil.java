// Stand-in for the host platform (not its real code): service exceptions carry the message shown to the user.
package kd.ebg.egf.common.exception;

import java.util.Arrays;
import java.util.stream.Collectors;

public class EBExceiptionUtil {
    public static RuntimeException serviceException(String message) {
        return new RuntimeException(message);
    }

    public static RuntimeException serviceException(Throwable cause) {
        return new RuntimeException(cause.getMessage(), cause);
    }

    public static String stackTraceString(StackTraceElement[] stackTrace) {
        return Arrays.stream(stackTrace).map(String::valueOf).collect(Collectors.joining("\n"));
    }
}
