package com.pelsavio.app.model.author;

import com.pelsavio.app.model.newsdetails.Publisher;

/**
 * An author's details; the same record as a news detail's publisher.
 */
public class AuthorData extends Publisher {
}
