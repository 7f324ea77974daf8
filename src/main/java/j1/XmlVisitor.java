/*
 * Single XML visit callback that may throw a JsonMappingException.
 */
package j1;

import com.fasterxml.jackson.databind.JsonMappingException;

public interface XmlVisitor {
    void visitXml() throws JsonMappingException;
}
