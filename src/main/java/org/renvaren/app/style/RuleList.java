/*
 * Ordered list of style rules keyed by selector and matched without regard to case. parseRule
 * reuses or appends a rule through getOrCreateRule, then copies each property:value; pair from a
 * declaration string into it, so repeated parses of one selector merge their properties.
 */
package org.renvaren.app.style;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RuleList extends ArrayList<Rule>
{
    // Matches "property:value;" pairs
    private Pattern declarationPattern = Pattern.compile("((?:[a-z]|-)+):((?:#|-|\\.|[0-9]|[a-z]|[A-Z]|%|,| )+);", 0);

    public Rule findRule(String selector)
    {
        Iterator iter = this.iterator();
        while (iter.hasNext())
        {
            Rule rule = (Rule)iter.next();
            if (selector.equalsIgnoreCase(rule.getSelector()))
            {
                return rule;
            }
        }
        return null;
    }

    public Rule parseRule(String selector, String ruleValue, String declarationList)
    {
        Rule rule = getOrCreateRule(selector);
        rule.setValue(ruleValue);

        // A property may use only lowercase letters and hyphens. A value may use only #, -, ., %,
        // commas, spaces, letters and digits, and needs a closing semicolon. Example:
        // "color:#FF0000; font-size: 12px;" yields color=#FF0000 and font-size=" 12px" with its
        // leading space; "background:rgb(1,2,3);" is skipped because of its parentheses.
        Matcher declarationMatcher = declarationPattern.matcher(declarationList);
        while (declarationMatcher.find())
        {
            String property = declarationMatcher.group(1);
            String value = declarationMatcher.group(2);
            if (property != null && value != null)
            {
                rule.setProperty(property, value);
            }
        }

        return rule;
    }

    /**
     * Returns an existing rule that matches the specified selector or,
     * if no such rule exists, returns a new, empty rule with the specified selector.
     */
    public Rule getOrCreateRule(String selector)
    {
        Rule rule = findRule(selector);
        if (rule == null)
        {
            rule = createRule(selector);
        }
        return rule;
    }

    public Rule createRule(String selector)
    {
        // Appends without checking for an existing selector.
        Rule rule = new Rule(selector);
        this.add(rule);
        return rule;
    }
}
