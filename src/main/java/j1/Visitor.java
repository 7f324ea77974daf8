/*
 * Callback pair for property and XML visits; each may throw JsonMappingException.
 */
package j1;

import com.fasterxml.jackson.databind.JsonMappingException;

public interface Visitor {
    void visitProperty() throws JsonMappingException;
    void visitXml() throws JsonMappingException;
}
