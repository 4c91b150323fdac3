package org.renvaren.app.style;

import java.util.Iterator;
import java.util.Objects;

/**
 * Represents a style rule, which normally consists of a selector followed by:
 * * A block of declarations, or
 * * A value
 */
public class Rule extends Style
{
    private String selector;
    private String value;
    private boolean isDefault = false;

    public Rule(String selector)
    {
        super();
        this.selector = selector;
    }

    public String getSelector()
    {
        return selector;
    }

    public void setValue(String ruleValue)
    {
        value = ruleValue;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Marks a rule of the app's own default styles.
     */
    public void setDefault(boolean value)
    {
        isDefault = value;
    }

    /**
     * Equal when selector, value and every declaration match; the other rule's selector must be
     * non-null, and two unset values match. Declaration counts are compared first, then each of
     * this rule's properties is looked up in the other, ignoring case. A missing property yields
     * null and fails the match.
     */
    @Override
    public boolean equals(Object other)
    {
        boolean result = true;

        if (other instanceof Rule)
        {
            Rule otherRule = (Rule)other;

            result = otherRule.getSelector().equals(this.getSelector()) &&
                Objects.equals(otherRule.getValue(), this.getValue());
            if (result)
            {
                if (otherRule.getDeclarations().size() != this.getDeclarations().size())
                {
                    result = false;
                }
            }
            if (result)
            {
                Iterator declIter = this.getDeclarations().iterator();
                while (declIter.hasNext())
                {
                    Declaration declaration1 = (Declaration)declIter.next();
                    String otherValue = otherRule.getPropertyValue(declaration1.getProperty());
                    if (!declaration1.getValue().equals(otherValue))
                    {
                        result = false;
                    }
                }
            }
        }
        else
        {
            result = false;
        }

        return result;
    }
}
