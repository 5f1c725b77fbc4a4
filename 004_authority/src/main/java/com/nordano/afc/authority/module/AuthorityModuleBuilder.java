/*
 * Each getModule call builds a new UserModule with the padded authority-management title as its
 * label and AuthorityMainComposite as its composite class, for the framework to load as a module.
 */
package com.nordano.afc.authority.module;

import com.nordano.afc.authority.composite.AuthorityMainComposite;
import com.nordano.commons.framework.application.Module;
import com.nordano.commons.framework.config.IModuleBuilder;
import com.nordano.commons.framework.extend.UserModule;

/**
 * 权限管理模块Builder实现。
 */
public class AuthorityModuleBuilder implements IModuleBuilder
{
    public Module getModule()
    {
        UserModule authorityModule = new UserModule();
        authorityModule.setText("　　权限管理　　");
        authorityModule.setComposite(AuthorityMainComposite.class);

        return authorityModule;
    }

    public void setFunctionId(String functionId)
    {

    }
}
