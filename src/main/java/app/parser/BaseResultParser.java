/*
 * Abstract base that adds nothing to the ZXing ResultParser, so subclasses still have to implement
 * its parse method.
 */
package app.parser;

import com.google.zxing.client.result.ResultParser;

public abstract class BaseResultParser extends ResultParser
{
}
