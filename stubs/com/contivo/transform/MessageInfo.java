package com.contivo.transform;

import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the mapping runtime's message description: the levels a message is tagged with.
 */
public class MessageInfo {
  private final List<Tag> tags;

  public MessageInfo(Tag... tags) {
    this.tags = Arrays.asList(tags);
  }

  public boolean includesTag(Tag tag) {
    return tags.contains(tag);
  }
}
