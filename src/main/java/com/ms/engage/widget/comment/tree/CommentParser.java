package com.ms.engage.widget.comment.tree;

import android.text.TextUtils;

import com.ms.engage.model.MailThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the flat list of a page of comments into a tree: a comment whose parentId names another
 * comment of the list goes under it (children, depthLevel one deeper); the others are top-level.
 */
public final class CommentParser {

    private CommentParser() {
    }

    /** The top-level comments, in the order given, each holding its replies. */
    public static ArrayList<MailThread> parse(List<MailThread> comments) {
        ArrayList<MailThread> roots = new ArrayList<>();
        if (comments == null)
            return roots;
        Map<String, MailThread> byId = new HashMap<>();
        for (MailThread comment : comments) {
            if (comment != null && !TextUtils.isEmpty(comment.commentId))
                byId.put(comment.commentId, comment);
        }
        for (MailThread comment : comments) {
            if (comment == null)
                continue;
            MailThread parent = isTopLevel(comment) ? null : byId.get(comment.parentId);
            if (parent == null || parent == comment) {
                roots.add(comment);
            } else if (!parent.children.contains(comment)) {
                parent.children.add(comment);
            }
        }
        for (MailThread root : roots)
            setDepth(root, 0);
        return roots;
    }

    private static boolean isTopLevel(MailThread comment) {
        return TextUtils.isEmpty(comment.parentId) || "-1".equals(comment.parentId) || "0".equals(comment.parentId);
    }

    private static void setDepth(MailThread comment, int depth) {
        comment.depthLevel = depth;
        for (MailThread child : comment.children) {
            if (child != comment)
                setDepth(child, depth + 1);
        }
    }
}
