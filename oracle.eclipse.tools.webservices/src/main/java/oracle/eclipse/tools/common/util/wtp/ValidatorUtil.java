/*
 * Changes the workspace-level filter settings of one WTP validator so that a folder is skipped
 * during validation. The validator list is a copy, so edits to it take effect only when the whole
 * array is saved back through the validation framework.
 */
package oracle.eclipse.tools.common.util.wtp;

import java.lang.reflect.InvocationTargetException;

import oracle.eclipse.tools.common.util.logging.LoggingService;

import org.eclipse.wst.validation.ValidationFramework;
import org.eclipse.wst.validation.Validator;
import org.eclipse.wst.validation.internal.ValManager;
import org.eclipse.wst.validation.internal.model.FilterGroup;
import org.eclipse.wst.validation.internal.model.FilterRule;

/**
 * Edits the workspace settings of WTP validators.
 */
@SuppressWarnings("restriction")
public final class ValidatorUtil {

    private ValidatorUtil() {
    }

    /**
     * Adds the project-relative folder path to the exclusion group of a V2 validator in the
     * workspace settings. Nothing happens when no such validator is installed or the folder is
     * already excluded.
     */
    public static void addExcludeFileToWorkspaceV2Validator(String validatorId, String path) {
        // The whole array is saved back later, so every validator's current settings are rewritten
        // along with the changed one; validatorId must not be null.
        Validator[] validators = ValManager.getDefault().getValidatorsCopy();
        for (Validator validator : validators) {
            Validator.V2 v2 = validator.asV2Validator();
            if (v2 == null || !validatorId.equals(validator.getId())) {
                continue;
            }
            FilterRule rule = FilterRule.createFile(path, true, FilterRule.File.FileTypeFolder);
            FilterGroup exclude = null;
            // If several exclude groups exist, the last one found receives the rule.
            for (FilterGroup group : v2.getGroups()) {
                if (group.isExclude()) {
                    exclude = group;
                }
            }
            if (exclude == null) {
                v2.add(FilterGroup.create(true, new FilterRule[] { rule }));
            } else {
                // Two rules count as the same when both type and pattern match, so adding the same
                // folder twice neither changes nor saves anything.
                for (FilterRule existing : exclude.getRules()) {
                    if (rule.getType().equals(existing.getType()) && rule.getPattern().equals(existing.getPattern())) {
                        return;
                    }
                }
                // addRule's result replaces the old group in the validator.
                v2.replaceFilterGroup(exclude, FilterGroup.addRule(exclude, rule));
            }
            try {
                ValidationFramework.getDefault().saveValidators(validators);
            } catch (InvocationTargetException e) {
                // A failed save is logged and not rethrown, so callers cannot tell it from
                // success.
                LoggingService.logException("oracle.eclipse.tools.webservices", e); //$NON-NLS-1$
            }
            // Only the first validator with the id is changed.
            return;
        }
    }
}
