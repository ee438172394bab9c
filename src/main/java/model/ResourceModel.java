/*
 * Status-coded result that also carries a list of strings; the setter stores the caller's list
 * reference and the getter returns that same reference.
 */
package model;

import java.util.List;

public class ResourceModel extends StatusCodeModel {

    private List<String> Resources;

    public List<String> getResources() {
        return Resources;
    }

    public void setResources(List<String> resources) {
        Resources = resources;
    }
}
