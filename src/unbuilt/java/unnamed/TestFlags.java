/*
 * Defines the "TestTagsAsResourceId" semantics key with SemanticsMergePolicies.MERGE_POLICY.
 */
package unnamed;

public abstract class TestFlags {
    
    public static final SemanticsFlagKey TEST_TAGS_AS_RESOURCE_ID = new SemanticsFlagKey("TestTagsAsResourceId", false, SemanticsMergePolicies.MERGE_POLICY);
}
