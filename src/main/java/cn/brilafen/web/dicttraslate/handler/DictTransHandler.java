package cn.brilafen.web.dicttraslate.handler;

/**
 * Supplied by the application: the label of a code in a named dictionary ("sex", "1" -> "male").
 */
public interface DictTransHandler {

    String getLabel(String dictName, String code);
}
