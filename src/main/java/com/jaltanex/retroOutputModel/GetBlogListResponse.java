/*
 * Carries one blog entry: a numeric id, an integer content type, and four text fields for title,
 * description and two URLs. Values come in only through the six-argument constructor or the
 * setters. There is no no-argument constructor, so code creating an instance must supply every
 * field at once. toString wraps the strings in single quotes and leaves the ints bare.
 */
package com.jaltanex.retroOutputModel;

public class GetBlogListResponse {
    int BlogId;
    /**
     * ContentType is a plain int with no constants or checks here, so any value is accepted and
     * stored as given.
     */
    int ContentType;
    String Title;
    String Description;
    /**
     * ContentUrl and DocumentUrl are stored as raw strings. Nothing here checks their format or
     * that either is present, so a null stays null.
     */
    String ContentUrl;
    String DocumentUrl;

    public int getBlogId() {
        return BlogId;
    }

    public void setBlogId(int blogId) {
        BlogId = blogId;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getContentUrl() {
        return ContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        ContentUrl = contentUrl;
    }

    public String getDocumentUrl() {
        return DocumentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        DocumentUrl = documentUrl;
    }

    public GetBlogListResponse(int blogId, int contentType, String title, String description, String contentUrl, String documentUrl) {
        BlogId = blogId;
        ContentType = contentType;
        Title = title;
        Description = description;
        ContentUrl = contentUrl;
        DocumentUrl = documentUrl;

    }

    /**
     * A null string prints as the word null inside the quotes, for example Title='null'.
     */
    @Override
    public String toString() {
        return "GetBlogListResponse{" +
                "BlogId=" + BlogId +
                ", ContentType=" + ContentType +
                ", Title='" + Title + '\'' +
                ", Description='" + Description + '\'' +
                ", ContentUrl='" + ContentUrl + '\'' +
                ", DocumentUrl='" + DocumentUrl + '\'' +
                '}';
    }
}
