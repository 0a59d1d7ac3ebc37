package com.alriria.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Handler;

import com.alriria.engine.model.Color;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.ModelMaterial;
import com.alriria.engine.model.ModelResource;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.engine.model.Scale;
import com.alriria.engine.opengl.ResourceLoader;
import com.alriria.engine.opengl.TextureResource;
import com.alriria.engine.scenegraph.Camera;
import com.alriria.engine.scenegraph.Geometry;
import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.Renderer;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.engine.scenegraph.Spatial;
import com.alriria.engine.scenegraph.TransformationNode;
import com.alriria.engine.scenegraph.TriMesh;
import com.alriria.fishing.Fishing;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A plain stand-in for the game's OpenGL renderer, not a rebuilt one. Each frame it applies the
 * models' queued changes and draws the scene through the scene graph with fixed-function GL10
 * calls: one light, node materials and textures, triangle meshes and lines. Textures are uploaded
 * on the GL thread through ResourceLoader, when a surface is created and whenever the game asks.
 */
public class GLRenderer extends Renderer implements GLSurfaceView.Renderer {
	
	private static final float FIELD_OF_VIEW = 45f;
	private static final float NEAR_PLANE = 0.1f;
	private static final float FAR_PLANE = 1000f;
	private static final float[] LIGHT_DIRECTION = {0f, 1f, 1f, 0f};
	
	private Context context;
	private Context remoteContext;
	private String expansionPackage;
	private ModelLibrary modelLibrary;
	private Scene scene;
	private Color clearColor;
	
	private GL10 gl;
	
	/**
	 * Null until a GL surface exists; without one there is nothing to upload textures to.
	 */
	private volatile ResourceLoader resourceLoader;
	private volatile boolean loadRequested = false;
	private volatile boolean loading = false;
	
	/**
	 * A null camera gets a plain one, which culls nothing.
	 */
	public GLRenderer(Context context, Context remoteContext, String expansionPackage, ModelLibrary modelLibrary,
			Scene scene, Handler uiHandler, Color clearColor, Camera camera) {
		this.context = context;
		this.remoteContext = remoteContext;
		this.expansionPackage = expansionPackage;
		this.modelLibrary = modelLibrary;
		this.scene = scene;
		this.clearColor = clearColor;
		setUIHandler(uiHandler);
		setCamera(camera != null ? camera : new Camera());
	}
	
	/**
	 * A new surface has a new GL context without any of the textures: all are uploaded again on
	 * the next frame.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		this.gl = gl;
		gl.glClearColor(clearColor.getRed(), clearColor.getGreen(), clearColor.getBlue(), clearColor.getAlpha());
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, LIGHT_DIRECTION, 0);
		
		resourceLoader = new ResourceLoader(context, remoteContext, expansionPackage, gl, context.getPackageName());
		loadRequested = true;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		setWindowSize(width, height);
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, FIELD_OF_VIEW, (float) width / (float) height, NEAR_PLANE, FAR_PLANE);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
	
	/**
	 * Uploads requested textures first, then applies what the controllers queued on the models
	 * since the last frame, then draws.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		this.gl = gl;
		if (loadRequested) {
			loading = true;
			loadRequested = false;
			modelLibrary.getModelList().loadModelResources(resourceLoader);
			loading = false;
		}
		
		scene.updateModels();
		
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		scene.drawModels(this);
	}
	
	/**
	 * The upload waits for the next frame; with no surface (nothing drawn yet) there is nothing to
	 * wait for, as every texture is uploaded when the surface comes.
	 */
	@Override
	public void loadModelResources(Fishing fishingActivity) {
		loadRequested = true;
	}
	
	@Override
	public boolean modelResourcesLoaded() {
		return resourceLoader == null || (!loadRequested && !loading);
	}
	
	/**
	 * Puts the game's current rod texture on the rod models and uploads the textures again.
	 */
	@Override
	public void refreshModelResources(Fishing fishingActivity) {
		for (ModelResource resource : modelLibrary.getResourceLibrary().getResources()) {
			if (resource instanceof TextureResource && ((TextureResource) resource).isRodTexture()) {
				TextureResource rodTexture = (TextureResource) resource;
				rodTexture.changeRodTextureFilename(fishingActivity.getRodTexture());
				rodTexture.resetResource();
			}
		}
		modelLibrary.getModelList().clearModelResources();
		loadModelResources(fishingActivity);
	}
	
	/**
	 * A model's root node starts from plain state, so one model's texture, material or lighting
	 * does not carry over to the next.
	 */
	@Override
	protected void drawNode(Node node) {
		if (node instanceof TransformationNode) {
			gl.glEnable(GL10.GL_LIGHTING);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
		if (node.isLightingDisabled()) {
			gl.glDisable(GL10.GL_LIGHTING);
		}
		if (node.isMaterialSet()) {
			ModelMaterial material = node.getMaterial();
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, material.getAmbientColor(), 0);
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, material.getDiffuseColor(), 0);
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, material.getSpecularColor(), 0);
			gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, material.getEmmisiveColor(), 0);
			gl.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, material.getShininess());
		}
		bindTexture(node);
	}
	
	@Override
	public boolean pushMatrix(Node transformNode) {
		gl.glPushMatrix();
		return true;
	}
	
	@Override
	public boolean popMatrix(Node transformNode) {
		gl.glPopMatrix();
		return true;
	}
	
	/**
	 * Position, then the rotations in list order (the rotation added last turns the model last),
	 * then scale.
	 */
	@Override
	public void draw(TransformationNode transformationNode) {
		if (transformationNode.positionSet) {
			Position position = transformationNode.transformPosition;
			gl.glTranslatef(position.x, position.y, position.z);
		}
		if (transformationNode.rotationSet) {
			for (Rotation rotation : transformationNode.transformRotations) {
				gl.glRotatef(rotation.angle, rotation.x, rotation.y, rotation.z);
				Position offset = rotation.getOffset();
				if (offset != null) {
					gl.glTranslatef(offset.x, offset.y, offset.z);
				}
			}
		}
		if (transformationNode.scaleSet) {
			Scale scale = transformationNode.transformScale;
			gl.glScalef(scale.x, scale.y, scale.z);
		}
	}
	
	/**
	 * Meshes are drawn as triangles, indexed when they hold indices; anything else is a line
	 * through its vertices, drawn unlit and untextured.
	 */
	@Override
	protected void drawPrimitive(Geometry geometry) {
		if (!geometry.isValid()) {
			return;
		}
		bindTexture(geometry);
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, geometry.getVertexBuffer());
		
		FloatBuffer normals = geometry.getNormalBuffer();
		if (normals != null) {
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, normals);
		} else {
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		}
		
		FloatBuffer textureCoords = geometry.getTextureBuffer();
		if (textureCoords != null) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoords);
		} else {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		
		if (geometry instanceof TriMesh) {
			if (geometry.isIndexBufferValid()) {
				ShortBuffer indices = geometry.getIndexBuffer();
				gl.glDrawElements(GL10.GL_TRIANGLES, indices.capacity(), GL10.GL_UNSIGNED_SHORT, indices);
			} else {
				gl.glDrawArrays(GL10.GL_TRIANGLES, 0, geometry.getNumberOfVertices());
			}
		} else {
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, geometry.getNumberOfVertices());
		}
	}
	
	/**
	 * Only a texture already uploaded is bound; one still to load leaves the state as it is.
	 */
	private void bindTexture(Spatial spatial) {
		if (spatial.isTextureIdValid()) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, spatial.getTextureId());
		}
	}
}
