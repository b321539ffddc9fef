/* Stand-in for the plug-in framework type com.atlassian.plugin.util.validation.ValidationPattern: only the members the plug-ins use. */
package com.atlassian.plugin.util.validation;

import com.atlassian.plugin.PluginParseException;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules a module element must meet. The stand-in checks the plain forms the plug-ins write
 * ("@attr", "(child)", "(@a and string-length(@a) > 0) and ...") and accepts any other expression.
 */
public class ValidationPattern {
    private final List<Object[]> rules = new ArrayList<>();

    protected ValidationPattern() {
    }

    public static ValidationPattern createPattern() {
        return new ValidationPattern();
    }

    public static RuleTest test(String xpath) {
        return new RuleTest(xpath);
    }

    public ValidationPattern rule(RuleTest... tests) {
        return rule(".", tests);
    }

    public ValidationPattern rule(String context, RuleTest... tests) {
        for (RuleTest test : tests) {
            rules.add(new Object[] {context, test});
        }
        return this;
    }

    /** Throws PluginParseException with the first failed rule's error. */
    public void evaluate(Element element) throws PluginParseException {
        for (Object[] rule : rules) {
            String context = (String) rule[0];
            RuleTest test = (RuleTest) rule[1];
            List<Element> targets = new ArrayList<>();
            if (".".equals(context)) {
                targets.add(element);
            } else {
                // The context is taken as a child element name here, so only plain names or "."
                // select anything, whereas the framework evaluates it as an XPath expression.
                for (Object child : element.elements(context)) {
                    targets.add((Element) child);
                }
            }
            for (Element target : targets) {
                if (!test.holds(target)) {
                    throw new PluginParseException(test.error);
                }
            }
        }
    }

    public static class RuleTest {
        private final String xpath;
        private String error;

        RuleTest(String xpath) {
            this.xpath = xpath;
            this.error = "Failed: " + xpath;
        }

        public RuleTest withError(String message) {
            this.error = message;
            return this;
        }

        boolean holds(Element element) {
            String expr = xpath.trim();
            for (String part : expr.split("\\s+and\\s+")) {
                String p = part.replace("(", " ").replace(")", " ").trim();
                if (p.startsWith("@")) {
                    if (element.attributeValue(p.substring(1).trim()) == null) {
                        return false;
                    }
                } else if (p.startsWith("string-length")) {
                    // Only a non-empty value is checked and the compared number is ignored, so
                    // "string-length(@a) > 3" passes for "x", unlike XPath.
                    String attr = p.substring(p.indexOf('@') + 1).split("[\\s>]")[0];
                    String value = element.attributeValue(attr);
                    if (value == null || value.isEmpty()) {
                        return false;
                    }
                } else if (p.matches("[A-Za-z][\\w-]*")) {
                    if (element.element(p) == null) {
                        return false;
                    }
                }
            }
            return true;
        }
    }
}
