/*
 * Turns JSON text into a typed message object, then into a protocol request. A caller passes JSON
 * and a numeric type code to create, which picks the subclass for Gson to fill. The returned
 * object's encode then wraps that subclass's packet in a Request. Every subclass shares the two
 * fields here: g goes straight into the Request, and h is handed to buildPacket.
 */
package cn.jpush.protocol.message;

import cn.jpush.protocol.json.request.Request;
import com.google.gson.jpush.Gson;
import com.google.gson.jpush.GsonBuilder;
import com.google.gson.jpush.annotations.Expose;

public abstract class BaseMessage
{
  /**
   * Computed once at class load, and used only as the text printed before an unknown type code in
   * create.
   */
  private static final String logPrefix = decode("");
  /**
   * Shared by all subclasses; because unmarked fields are skipped, a field must carry Expose to be
   * read from or written to JSON.
   */
  protected static Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

  // Gson maps these fields by name, so the names are the JSON keys
  @Expose
  protected long g = 0L;

  @Expose
  protected long h = 0L;

  // strings are stored XOR-scrambled with a repeating five-value key
  private static String decode(String paramString)
  {
    char[] chars = paramString.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 126;
        break;
      case 1:
        key = 80;
        break;
      case 2:
        key = 100;
        break;
      case 3:
        key = 108;
        break;
      default:
        key = 38;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public static BaseMessage create(String paramString, int paramInt)
  {
    // Codes not listed print a line and return null, so callers must check the result. Code 23 has
    // no body of its own: it leaves the switch and reaches the final return.
    switch (paramInt)
    {
    default:
      System.out.println(logPrefix + paramInt);
      return null;
    case 4:
      return (BaseMessage)gson.fromJson(paramString, Type4Message.class);
    case 2:
      return (BaseMessage)gson.fromJson(paramString, Type2Message.class);
    case 6:
      return (BaseMessage)gson.fromJson(paramString, Type6Message.class);
    case 3:
      return (BaseMessage)gson.fromJson(paramString, Type3Message.class);
    case 5:
      return (BaseMessage)gson.fromJson(paramString, CommandMessage.class);
    case 9:
      return (BaseMessage)gson.fromJson(paramString, Type9Message.class);
    case 8:
      return (BaseMessage)gson.fromJson(paramString, Type8Message.class);
    case 1:
      return (BaseMessage)gson.fromJson(paramString, Type1Message.class);
    case 11:
      return (BaseMessage)gson.fromJson(paramString, Type11Message.class);
    case 7:
      return (BaseMessage)gson.fromJson(paramString, Type7Message.class);
    case 10:
      return (BaseMessage)gson.fromJson(paramString, Type10Message.class);
    case 35:
      return (BaseMessage)gson.fromJson(paramString, Type35Message.class);
    case 33:
      return (BaseMessage)gson.fromJson(paramString, Type33Message.class);
    case 31:
      return (BaseMessage)gson.fromJson(paramString, Type31Message.class);
    case 36:
      return (BaseMessage)gson.fromJson(paramString, Type36Message.class);
    case 34:
      return (BaseMessage)gson.fromJson(paramString, Type34Message.class);
    case 32:
      return (BaseMessage)gson.fromJson(paramString, Type32Message.class);
    case 12:
      return (BaseMessage)gson.fromJson(paramString, Type12Message.class);
    case 18:
      return (BaseMessage)gson.fromJson(paramString, Type18Message.class);
    case 19:
      return (BaseMessage)gson.fromJson(paramString, Type19Message.class);
    case 23:
    }
    return (BaseMessage)gson.fromJson(paramString, Type23Message.class);
  }

  /**
   * h and the caller's string go to the subclass's builder, and g becomes the Request's first
   * argument.
   */
  public final Request encode(String paramString)
  {
    return new Request(this.g, buildPacket(this.h, paramString));
  }

  /**
   * Package-private, so only classes in this package can supply the payload.
   */
  abstract Packet buildPacket(long paramLong, String paramString);
}
