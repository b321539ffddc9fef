/*
 * Stand-in for the maker's logging library type fr.garbelia.logger.Logger: a small logger over slf4j whose messages
 * take {0}, {1}... placeholders filled from the arguments (no quoting rules: text is kept as written).
 */
package fr.garbelia.logger;

import org.slf4j.LoggerFactory;

public class Logger {
    private final org.slf4j.Logger delegate;

    private Logger(org.slf4j.Logger delegate) {
        this.delegate = delegate;
    }

    public static Logger getLogger(Class<?> type) {
        return new Logger(LoggerFactory.getLogger(type));
    }

    public static Logger getLogger(String name) {
        return new Logger(LoggerFactory.getLogger(name));
    }

    /** Replaces each {n} by String.valueOf(args[n]); other text, quotes and braces included, is kept. */
    public static String format(String pattern, Object... args) {
        if (pattern == null || args == null || args.length == 0) {
            return pattern;
        }
        String result = pattern;
        for (int i = 0; i < args.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    public boolean isDebugEnabled() {
        return delegate.isDebugEnabled();
    }

    public void debug(String message, Object... args) {
        if (delegate.isDebugEnabled()) {
            delegate.debug(format(message, args));
        }
    }

    public void debug(String message, Throwable t) {
        delegate.debug(message, t);
    }

    public void info(String message, Object... args) {
        if (delegate.isInfoEnabled()) {
            delegate.info(format(message, args));
        }
    }

    public void info(String message, Throwable t) {
        delegate.info(message, t);
    }

    public void warn(String message, Object... args) {
        if (delegate.isWarnEnabled()) {
            delegate.warn(format(message, args));
        }
    }

    public void warn(String message, Throwable t) {
        delegate.warn(message, t);
    }

    public void error(String message, Object... args) {
        delegate.error(format(message, args));
    }

    public void error(String message, Throwable t) {
        delegate.error(message, t);
    }

    /** slf4j has no fatal level: logged as error. */
    public void fatal(String message, Object... args) {
        delegate.error(format(message, args));
    }

    public void fatal(String message, Throwable t) {
        delegate.error(message, t);
    }
}
